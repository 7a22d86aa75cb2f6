package com.p2p.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import standin.P2pCameras;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves and whose work is native:
 * the settings requests of the P2P cameras, with the members that the app calls. The cameras are
 * the records of standin.P2pCameras; each request is checked against the camera's password and
 * answered later through the ISettingCallback given to p2pInit. A refused request is answered
 * where the answer carries a result, with the negative of the refusal's code (-9998 camera not
 * reached, -9999 password refused), else not at all.
 */
public class P2PHandler {
    private static P2PHandler manager;
    private ISettingCallback settingCallback;

    public static synchronized P2PHandler getInstance() {
        if (manager == null) {
            manager = new P2PHandler();
        }
        return manager;
    }

    public void p2pInit(Context context, ISettingCallback settingCallback) {
        this.settingCallback = settingCallback;
    }

    /** The form in which the older models take their password: the CRC-32 of the text, in decimal. */
    public String EntryPassword(String password) {
        CRC32 crc = new CRC32();
        crc.update(password.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    /** Checks a typed password against the camera's: 9997 it holds, 9999 refused, 9998 not reached. */
    public void checkPassword(final String model, final String deviceId, String password) {
        String wire = P2PValue.HikamDeviceModelList.contains(model) ? password : EntryPassword(password);
        int check = P2pCameras.check(deviceId, wire);
        final int result = check == 0 ? 9997 : check;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onCheckPassword(deviceId, model, result);
            }
        });
    }

    public void GetHumanDetect(String model, final String deviceId, String password) {
        final P2pCameras.Camera camera = P2pCameras.open(deviceId, password);
        if (camera == null) {
            return;
        }
        final int enable = camera.humanDetect;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetHumanDetect(deviceId, enable);
            }
        });
    }

    public void SetHumanDetect(String model, final String deviceId, String password, int enable) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.find(deviceId).humanDetect = enable;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetHumanDetect(deviceId, result);
            }
        });
    }

    public void GetNightVisionTiming(String model, final String deviceId, String password) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera camera = result == 0 ? P2pCameras.find(deviceId) : null;
        final int[][] spans = camera == null ? new int[4][0]
                : new int[][]{camera.nightStartH.clone(), camera.nightStartM.clone(), camera.nightEndH.clone(), camera.nightEndM.clone()};
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetNightVisionTiming(deviceId, result, spans[0], spans[1], spans[2], spans[3]);
            }
        });
    }

    public void SetNightVisionTiming(String model, final String deviceId, String password, int[] startH, int[] startM, int[] endH, int[] endM) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            camera.nightStartH = startH.clone();
            camera.nightStartM = startM.clone();
            camera.nightEndH = endH.clone();
            camera.nightEndM = endM.clone();
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetNightVisionTiming(deviceId, result);
            }
        });
    }

    /**
     * The camera's alarm e-mail: provider is the provider's number as the app sends it, the
     * receivers are addr1 to addr3; the values between them that the cameras don't keep are
     * passed through unused.
     */
    public void setAlarmEmailWithSmtpV2(String model, String name, String provider, final String deviceId, String password,
                                        byte option, String addr1, String addr2, String addr3, int smtpPort,
                                        String smtpServer, String account, String emailPassword, String unused1,
                                        String unused2, byte sslType, byte unused3, int unused4) {
        final int result = P2pCameras.check(deviceId, password);
        if (result != 0) {
            P2pCameras.answer(new Runnable() {
                @Override
                public void run() {
                    if (settingCallback != null) settingCallback.onSetAlarmEmailAck(deviceId, result);
                }
            });
            return;
        }
        P2pCameras.Camera camera = P2pCameras.find(deviceId);
        camera.emailProvider = provider;
        camera.emailAddr1 = addr1;
        camera.emailAddr2 = addr2;
        camera.emailAddr3 = addr3;
        camera.smtpPort = smtpPort;
        camera.smtpServer = smtpServer;
        camera.emailAccount = account;
        camera.emailPassword = emailPassword;
        camera.sslType = sslType;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetAlarmEmail(deviceId, 0);
            }
        });
    }

    public void getAlarmEmailWithSmtp(String model, final String deviceId, String password) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera c = result == 0 ? P2pCameras.find(deviceId) : null;
        final String[] texts = c == null ? new String[]{"", "", "", "", "", "", ""}
                : new String[]{c.emailProvider, c.smtpServer, c.emailAccount, c.emailPassword, c.emailAddr1, c.emailAddr2, c.emailAddr3};
        final int port = c == null ? 0 : c.smtpPort;
        final int ssl = c == null ? 0 : c.sslType;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetAlarmEmail(deviceId, result, texts[0], texts[1], port, ssl,
                        texts[2], texts[3], texts[4], texts[5], texts[6]);
            }
        });
    }

    /** The siren boxes' buzzer level (0 off, 1 to 3) and whether motion, human, sensor, pet and radar alarms sound them. */
    public void SetExternalSirenBox(String model, final String deviceId, String password, int buzzer,
                                    int isMotion, int isHuman, int isSensor, int isPet, int isRadar) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            camera.buzzer = buzzer;
            camera.sirenTriggers = new int[]{isMotion, isHuman, isSensor, isPet, isRadar};
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetExternalSirenBox(deviceId, result);
            }
        });
    }
}

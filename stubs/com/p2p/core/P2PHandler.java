package com.p2p.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import standin.P2pCameras;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves and whose work is native:
 * the settings requests of the P2P cameras, with the members that the app calls. The cameras are
 * the records of standin.P2pCameras; each request is checked against the camera's password and
 * answered later through the ISettingCallback given to p2pInit. A refused request is answered
 * where the answer carries a result, with the negative of the refusal's code (-9998 camera not
 * reached, -9999 password refused), else not at all. A call (the playback of a recording) is
 * reported through the IP2P given to p2pInit; no video is decoded: the camera takes the call,
 * says when its video comes, and ends the call when the recording's time has run.
 */
public class P2PHandler {
    private static P2PHandler manager;
    private ISettingCallback settingCallback;
    private IP2P p2pCallback;
    /** the call in progress: its camera, type (1 SD card, 2 cloud) and length in seconds */
    private String callId;
    private int callType;
    private int callSeconds;
    private final Handler callHandler = new Handler(Looper.getMainLooper());

    public static synchronized P2PHandler getInstance() {
        if (manager == null) {
            manager = new P2PHandler();
        }
        return manager;
    }

    public void p2pInit(Context context, IP2P p2pCallback, ISettingCallback settingCallback) {
        this.p2pCallback = p2pCallback;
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

    /** Gives a camera that has no password yet (its factory state) one: 0, 9998 not reached, 9999 it has one. */
    public void setInitPassword(String model, final String deviceId, String password) {
        P2pCameras.Camera camera = P2pCameras.find(deviceId);
        final int result = camera == null ? P2pCameras.NET_ERROR : camera.password != null ? P2pCameras.PWD_ERROR : 0;
        if (result == 0) {
            camera.password = P2pCameras.wire(model, password);
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetInitPassword(deviceId, result);
            }
        });
    }

    /** The Wi-Fi networks that the camera sees, and which of them it is on (-1 none). */
    public void getWifiList(String model, final String deviceId, String password) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera camera = result == 0 ? P2pCameras.find(deviceId) : null;
        final String[] names = camera == null ? new String[0] : camera.wifiNames.toArray(new String[0]);
        final int[] types = new int[names.length];
        final int[] levels = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            types[i] = camera.wifiTypes.get(i);
            levels[i] = camera.wifiLevels.get(i);
        }
        final int current = camera == null ? -1 : camera.wifiNames.indexOf(camera.wifiSsid);
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetWifiList(deviceId, result, current, names.length, types, levels, names);
            }
        });
    }

    /** Has the camera join a Wi-Fi network that it sees. */
    public void setWifi(String model, final String deviceId, String password, int type, String ssid, String wifiPassword) {
        int check = -P2pCameras.check(deviceId, password);
        if (check == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            if (camera.wifiNames.contains(ssid)) {
                camera.wifiSsid = ssid;
                camera.wifiPassword = wifiPassword;
            } else {
                check = -1;
            }
        }
        final int result = check;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onSetWifi(deviceId, result);
            }
        });
    }

    /** The recordings on the camera's SD card that start between start and end, the latest first. */
    public void getRecordFiles(String model, final String deviceId, String password, Date start, Date end) {
        final int check = P2pCameras.check(deviceId, password);
        if (check != 0) {
            P2pCameras.answer(new Runnable() {
                @Override
                public void run() {
                    if (settingCallback != null) settingCallback.onGetRecordFilesAck(deviceId, check);
                }
            });
            return;
        }
        P2pCameras.Camera camera = P2pCameras.find(deviceId);
        final List<String> names = new ArrayList<>();
        synchronized (camera) {
            for (Map.Entry<Date, String> recording : camera.recordings.descendingMap().entrySet()) {
                if (!recording.getKey().before(start) && !recording.getKey().after(end)) {
                    names.add(recording.getValue());
                }
            }
        }
        // the cameras record 15 frames a second, sound at 8000 Hz, the main stream in H.264
        final int[] rates = new int[names.size()];
        final int[] samples = new int[names.size()];
        Arrays.fill(rates, 15);
        Arrays.fill(samples, 8000);
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetRecordFiles(deviceId, names.toArray(new String[0]), rates, samples,
                        new int[names.size()], new int[names.size()]);
            }
        });
    }

    /** Whether an SD card is in the camera: state 1, or -1 none. */
    public void getSdCardCapacity(String model, final String deviceId, String password, String msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final int state = result == 0 && P2pCameras.find(deviceId).sdCard ? 1 : -1;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (settingCallback != null) settingCallback.onGetSdCard(deviceId, result, state);
            }
        });
    }

    /** Calls the camera to play a recording of its SD card; it takes the call if it holds the file. */
    public void playbackConnect(String model, final String deviceId, String password, String fileName) {
        P2pCameras.Camera camera = P2pCameras.open(deviceId, password);
        Integer seconds = null;
        if (camera != null) {
            synchronized (camera) {
                seconds = camera.recordingSeconds.get(fileName);
            }
        }
        call(deviceId, 1, seconds);
    }

    /** Plays a cloud recording downloaded to path, seconds long; the library takes the call while the file is there. */
    public void cloudPlaybackConnect(String model, String deviceId, String password, String path, int frameRate,
                                     int solution, int codeType, int indicator, long fileLength, int seconds) {
        call(deviceId, 2, new java.io.File(path).exists() ? seconds : null);
    }

    private void call(final String deviceId, final int type, final Integer seconds) {
        reject();
        if (seconds != null) {
            callId = deviceId;
            callType = type;
            callSeconds = seconds;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (p2pCallback == null) {
                    return;
                }
                if (seconds != null) {
                    p2pCallback.onAccept(deviceId, type);
                } else {
                    p2pCallback.onReject(deviceId, type, 1);
                }
            }
        });
    }

    /** Starts the sound and the video of the call that the camera took; the call ends when the recording has played. */
    public void openAudioAndStartPlaying(int type) {
        final String deviceId = callId;
        final int playing = callType;
        if (deviceId == null) {
            return;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (p2pCallback != null) p2pCallback.onReady(deviceId, playing);
            }
        });
        callHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callId = null;
                if (p2pCallback != null) p2pCallback.onReject(deviceId, playing, 0);
            }
        }, callSeconds * 1000L);
    }

    /** Hangs up the call in progress. */
    public void reject() {
        callHandler.removeCallbacksAndMessages(null);
        callId = null;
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

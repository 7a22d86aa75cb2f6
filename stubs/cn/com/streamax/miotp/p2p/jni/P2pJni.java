package cn.com.streamax.miotp.p2p.jni;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.streamax.miotp.jni.DeviceCloudConfig;

import standin.P2pCameras;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves and whose
 * work is native: the client's sign-in, sessions, the cloud accounts and the settings requests of
 * the P2P cameras, with the members that the app calls. The cameras and accounts are the records
 * of standin.P2pCameras; requests are checked against the camera's password and answered later
 * through the IP2pJniCallback that the app sets.
 */
public class P2pJni {
    private static IP2pJniCallback callback;

    public static void P2pClientSdkSetCallback(IP2pJniCallback jniCallback) {
        callback = jniCallback;
    }

    /** Signs the app's account in to the P2P service (a new e-mail is signed up): 0, -401 wrong password. */
    public static int P2pClientSdkRegisterUser(String email, String md5Password) {
        return P2pCameras.signIn(email, md5Password);
    }

    /** 0 deleted, -401 wrong password, -402 no such account. */
    public static int P2pClientSdkDeleteUser(String email, String md5Password, int msgId) {
        return P2pCameras.deleteAccount(email, md5Password);
    }

    /** 0 when the camera is reached, -1 when it is not there. */
    public static int P2pClientSdkConnectPeer(String deviceId) {
        return P2pCameras.find(deviceId) != null ? 0 : -1;
    }

    /** 3: a session with the camera stands; 0: none. */
    public static int P2pClientSdkGetSessionStatus(String deviceId) {
        return P2pCameras.find(deviceId) != null ? 3 : 0;
    }

    /** Mutes (1) or unmutes (0) the player's sound: the stand-in plays none. */
    public static void P2PMediaSetMute(int mute) {
    }

    /** The player's sound: sample rate and buffer size; the stand-in plays none. */
    public static void P2PMediaSetAudioPara(int sampleRate, int bufferSize) {
    }

    /** Muxes a recorded video and its sound into path.mp4: the stand-in has no muxer and fails (-1). */
    public static int P2PClientSdkVideoRecordMuxer(String path) {
        return -1;
    }

    /** Downloads a part of a recording from the camera: the stand-in camera sends no files and says so. */
    public static void P2PClientSdkPlayBackStartDownload(final String deviceId, String uuid, int startOffset, int endOffset,
                                                         int resolution, int frameRate, int codeType, String password, int subType) {
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onDevNotSupport(deviceId);
            }
        });
    }

    public static void P2PClientSdkPlaybackStopDownload(String deviceId) {
    }

    /** Decodes a cloud recording downloaded as name into name.mp4: the stand-in has no decoder and fails (state 1). */
    public static void P2PDecodePlaybackS3Av(final String name, int solution, int frameRate, int codeType) {
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPlayShortAV(1, name);
            }
        });
    }

    /** The licence check of a camera on the local network: the stand-in reaches none and refuses. */
    public static int CheckupDeviceLicenseDat(String ip) {
        return -1;
    }

    public static void P2PClientSdkGetZoneData(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final int[] zones = result == 0 ? P2pCameras.find(deviceId).zones.clone() : new int[0];
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetZoneData(deviceId, result, zones.length / 4, zones);
            }
        });
    }

    public static void P2PClientSdkSetZoneData(final String deviceId, String password, int[][] zones, int num, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            int[] flat = new int[num * 4];
            for (int i = 0; i < num; i++) {
                System.arraycopy(zones[i], 0, flat, i * 4, 4);
            }
            P2pCameras.find(deviceId).zones = flat;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSetZoneData(deviceId, result);
            }
        });
    }

    /** The camera's picture, written as dir/deviceId.jpg: the stand-in camera sees one grey field. */
    public static void P2PClientSdkGetDevCover(String user, final String deviceId, String password, String dir, int msgId) {
        int check = -P2pCameras.check(deviceId, password);
        final String path = dir + "/" + deviceId + ".jpg";
        if (check == 0) {
            Bitmap picture = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                check = -1;
            }
        }
        final int result = check;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetDevCover(deviceId, result, path);
            }
        });
    }

    public static void P2PClientSdkGetMicrowaveRadar(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera camera = result == 0 ? P2pCameras.find(deviceId) : null;
        final int enable = camera == null ? 0 : camera.radarEnable;
        final int human = camera == null ? 0 : camera.radarHuman;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetMicrowaveRadar(deviceId, result, enable, human);
            }
        });
    }

    public static void P2PClientSdkSetMicrowaveRadar(final String deviceId, String password, int enable, int humanEnable, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            camera.radarEnable = enable;
            camera.radarHuman = humanEnable;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSetMicrowaveRadar(deviceId, result);
            }
        });
    }

    /** The stand-in camera reaches no mail server: the test e-mail is never sent (-9998). */
    public static void P2PSettingSendTestEmail(final String deviceId, String password, int msgId) {
        final int check = P2pCameras.check(deviceId, password);
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSendTestEmail(deviceId, check == 0 ? -P2pCameras.NET_ERROR : -check, 0);
            }
        });
    }

    public static void P2PClientSdkGetCloudSwitch(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final int state = result == 0 ? P2pCameras.find(deviceId).cloudSwitch : 0;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetCloudSwitch(deviceId, result, state);
            }
        });
    }

    public static void P2PClientSdkSetCloudSwitch(final String deviceId, String password, int state, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.find(deviceId).cloudSwitch = state;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSetCloudSwitch(deviceId, result);
            }
        });
    }

    public static void P2PClientSdkGetCloudMaster(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final String master = result == 0 ? P2pCameras.find(deviceId).cloudMaster : "";
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetCloudMaster(deviceId, result, master);
            }
        });
    }

    public static void P2PClientSdkSetCloudMaster(final String deviceId, String password, String master, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        if (result == 0) {
            P2pCameras.find(deviceId).cloudMaster = master;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSetCloudMaster(deviceId, result);
            }
        });
    }

    /** The cloud region that the camera records to. */
    public static void P2PClientSdkGetCloudRegion(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final int region = result == 0 ? P2pCameras.find(deviceId).cloudRegion : -1;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetCloudRegion(deviceId, result, region);
            }
        });
    }

    /** The service's record of the camera's cloud accounts, seen from config.curAccount: 0, or -1 for an unknown camera. */
    public static int P2PClientSdkQueryDeviceMaster(String deviceId, DeviceCloudConfig config) {
        P2pCameras.Camera camera = P2pCameras.find(deviceId);
        if (camera == null) {
            return -1;
        }
        config.masterAccount = camera.masterAccount;
        config.isSlaveAccount = camera.slaveAccounts.contains(config.curAccount);
        return 0;
    }

    /**
     * Activates the cameras for the signed-in account, as master where the camera has none or has
     * this one, as slave under a master: 0, or -1 when one is refused.
     */
    public static int P2PClientSdkActivateDev(P2pActivateDev[] devices) {
        String account = P2pCameras.signedIn();
        for (P2pActivateDev device : devices) {
            P2pCameras.Camera camera = P2pCameras.find(device.p2p_license);
            if (account == null || camera == null) {
                return -1;
            }
            if (device.master_flag == 1) {
                if (!camera.masterAccount.equals("") && !camera.masterAccount.equals(account)) {
                    return -1;
                }
                camera.masterAccount = account;
            } else {
                if (camera.masterAccount.equals("")) {
                    return -1;
                }
                camera.slaveAccounts.add(account);
            }
        }
        return 0;
    }

    public static void P2PClientSdkGetSensor(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final int[][] enable = new int[9][8];
        final int[][] preset = new int[9][8];
        if (result == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            for (int i = 0; i < 9; i++) {
                enable[i] = camera.sensorEnable[i].clone();
                preset[i] = camera.sensorPreset[i].clone();
            }
        }
        final ArrayList<int[]> groupEnable = new ArrayList<>(Arrays.asList(enable).subList(1, 9));
        final ArrayList<int[]> groupPreset = new ArrayList<>(Arrays.asList(preset).subList(1, 9));
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetSensor(deviceId, result, enable[0], preset[0], groupEnable, groupPreset);
            }
        });
    }

    /** Pairs (oper 1) or removes (oper 2) the sensor at group and item with a preset; the camera does not answer. */
    public static void P2PClientSdkSetSensor(String deviceId, String password, int group, int item, int preset, int oper, int msgId) {
        if (P2pCameras.check(deviceId, password) == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            camera.sensorEnable[group][item] = oper == 1 ? 1 : 0;
            camera.sensorPreset[group][item] = oper == 1 ? preset : 0;
        }
    }

    /**
     * The siren boxes' pairing: op 8 the user powered a box and the camera listens, op 9 the box
     * beeps and the camera has it, op 0 writes its name to slot index (the answer is the slot),
     * op 1 removes the box in slot index. A step out of turn answers -1.
     */
    public static void P2PClientSdkSetOneSirenBox(final String deviceId, String password, int index, int op, String name, int msgId) {
        int check = -P2pCameras.check(deviceId, password);
        if (check == 0) {
            P2pCameras.Camera camera = P2pCameras.find(deviceId);
            if (op == 8) {
                camera.sirenPairing = 1;
            } else if (op == 9 && camera.sirenPairing == 1) {
                camera.sirenPairing = 2;
            } else if (op == 0 && camera.sirenPairing == 2 && index >= 1 && index <= 8) {
                camera.sirenBoxes[index - 1] = name;
                camera.sirenPairing = 0;
                check = index;
            } else if (op == 1 && index >= 1 && index <= 8) {
                camera.sirenBoxes[index - 1] = null;
                check = index;
            } else {
                check = -1;
            }
        }
        final int result = check;
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSetOneSirenBox(deviceId, result);
            }
        });
    }

    public static void P2PClientSdkGetExternalSirenBox(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera camera = result == 0 ? P2pCameras.find(deviceId) : null;
        final int buzzer = camera == null ? 0 : camera.buzzer;
        final int[] triggers = camera == null ? new int[5] : camera.sirenTriggers.clone();
        final int[] boxIndex = new int[8];
        final String[] names = new String[8];
        for (int i = 0; i < 8; i++) {
            String box = camera == null ? null : camera.sirenBoxes[i];
            boxIndex[i] = box == null ? 0 : i + 1;
            names[i] = box == null ? "" : box;
        }
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetExternalSirenBox(deviceId, result, buzzer, triggers, boxIndex, names);
            }
        });
    }

    /** The camera's video channels, subtype and ICE scene. */
    public static void P2PClientSdkGetMoreSettings(final String deviceId, String password, int msgId) {
        final int result = -P2pCameras.check(deviceId, password);
        final P2pCameras.Camera camera = result == 0 ? P2pCameras.find(deviceId) : null;
        final int[] args = camera == null ? new int[3] : new int[]{camera.channels, camera.subtype, camera.iceScene};
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetMoreSettings(deviceId, result, args[0], args[1], args[2]);
            }
        });
    }

    /** The pictures of the alarms uuids: the stand-in cameras record no pictures, so none comes back. */
    public static void P2PClientSdkGetShortAVPic(String deviceId, String password, String[] uuids, int msgId) {
    }

    /** Where a stand-in camera's alarm (standin.P2pCameras.raiseAlarm) enters the library, which hands it to the app. */
    public static void deliverAlarm(String deviceId, int alarmType, int group, int item, String uuid) {
        if (callback != null) callback.onAlarm(deviceId, alarmType, group, item, uuid);
    }
}

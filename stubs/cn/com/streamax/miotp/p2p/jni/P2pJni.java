package cn.com.streamax.miotp.p2p.jni;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.P2pCameras;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves and whose
 * work is native: the client's sign-in, sessions and the settings requests of the P2P cameras,
 * with the members that the app calls. The cameras and accounts are the records of
 * standin.P2pCameras; requests are checked against the camera's password and answered later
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

    /** The licence check of a camera on the local network: the stand-in reaches none and refuses. */
    public static int CheckupDeviceLicenseDat(String ip) {
        return -1;
    }

    public static void P2PClientSdkGetZoneData(final String deviceId, String password, int msgId) {
        final int result = P2pCameras.check(deviceId, password);
        final int[] zones = result == 0 ? P2pCameras.find(deviceId).zones.clone() : new int[0];
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGetZoneData(deviceId, result, zones.length / 4, zones);
            }
        });
    }

    public static void P2PClientSdkSetZoneData(final String deviceId, String password, int[][] zones, int num, int msgId) {
        final int result = P2pCameras.check(deviceId, password);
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
        int check = P2pCameras.check(deviceId, password);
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
        final int result = P2pCameras.check(deviceId, password);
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
        final int result = P2pCameras.check(deviceId, password);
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

    /** The stand-in camera reaches no mail server: the test e-mail is never sent (result 9998). */
    public static void P2PSettingSendTestEmail(final String deviceId, String password, int msgId) {
        final int check = P2pCameras.check(deviceId, password);
        P2pCameras.answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSendTestEmail(deviceId, check == 0 ? 9998 : check, 0);
            }
        });
    }
}

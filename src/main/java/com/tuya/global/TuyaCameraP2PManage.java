package com.tuya.global;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

/**
 * Holds the P2P connection to the one camera being watched. init connects it and tells the result
 * with the broadcasts TUYA_CONNECT_SUCCESS / TUYA_CONNECT_FAIL; the live view and playback take it
 * with getmCameraP2P, and release drops it.
 */
public class TuyaCameraP2PManage {
    private static volatile TuyaCameraP2PManage manage;
    private ITuyaSmartCameraP2P mCameraP2P;
    private int p2pType;

    /**
     * The instance is volatile so that threads skipping the lock see a fully constructed one.
     */
    public static TuyaCameraP2PManage getInstance() {
        if (manage == null) {
            synchronized (TuyaCameraP2PManage.class) {
                if (manage == null) {
                    manage = new TuyaCameraP2PManage();
                }
            }
        }
        return manage;
    }

    public void init(String devId) {
        // Any earlier connection is released first, so only one camera is connected at a time.
        release();
        ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
        p2pType = cameraInstance.getP2PType(devId);
        mCameraP2P = cameraInstance.createCameraP2P(devId);
        // The result is sent only as a normal, non-sticky broadcast. A receiver registered after
        // it is sent misses it.
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                MyApp.app.sendBroadcast(new Intent("com.hikam.pro.TUYA_CONNECT_SUCCESS"));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                MyApp.app.sendBroadcast(new Intent("com.hikam.pro.TUYA_CONNECT_FAIL"));
            }
        });
    }

    /**
     * This is null before init and after release.
     */
    public ITuyaSmartCameraP2P getmCameraP2P() {
        return mCameraP2P;
    }

    public int getP2pType() {
        return p2pType;
    }

    /** Disconnects and drops the connection; the disconnect result is not waited for. */
    public void release() {
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
            // The connection is destroyed without waiting for the disconnect result. Clearing the
            // field makes a second release do nothing.
            mCameraP2P.destroyP2P();
            mCameraP2P = null;
        }
    }
}

package com.tuya.smart.android.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import standin.TuyaCloud;

/**
 * Stand-in for the Tuya IPC SDK (on no registry here): the members that the app calls. A camera
 * connection is not rebuilt: connect succeeds when the stand-in cloud (stubs/standin/TuyaCloud)
 * has the signed-in user's camera online, and carries no video. Answers come on the main thread.
 */
public class TuyaIPCSdk {
    /** the one kind of P2P link that the stand-in speaks */
    private static final int P2P_TYPE = 4;

    public static ITuyaIPCCore getCameraInstance() {
        return new ITuyaIPCCore() {
            @Override
            public ITuyaSmartCameraP2P createCameraP2P(String devId) {
                return new CameraP2P();
            }

            @Override
            public int getP2PType(String devId) {
                return P2P_TYPE;
            }
        };
    }

    private static class CameraP2P implements ITuyaSmartCameraP2P {
        private volatile boolean connected;

        @Override
        public void connect(String devId, OperationDelegateCallBack callBack) {
            new Handler(Looper.getMainLooper()).post(() -> {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                boolean online;
                try {
                    online = user != null && TuyaCloud.get().access(user.getUid(), devId).online;
                } catch (TuyaCloud.Refused e) {
                    online = false;
                }
                connected = online;
                if (online) {
                    callBack.onSuccess(0, 0, "");
                } else {
                    callBack.onFailure(0, 0, -3);
                }
            });
        }

        @Override
        public void disconnect(OperationDelegateCallBack callBack) {
            connected = false;
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(0, 0, ""));
        }

        @Override
        public boolean isConnecting() {
            return connected;
        }

        @Override
        public void destroyP2P() {
            connected = false;
        }
    }
}

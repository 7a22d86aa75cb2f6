package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaSmartCameraP2P {
    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void destroyP2P();
}

package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}

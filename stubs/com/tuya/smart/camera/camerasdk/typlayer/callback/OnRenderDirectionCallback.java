package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): a swipe on the video view. */
public interface OnRenderDirectionCallback {
    void onUp();

    void onDown();

    void onLeft();

    void onRight();

    /** the swipe ended */
    void onCancel();
}

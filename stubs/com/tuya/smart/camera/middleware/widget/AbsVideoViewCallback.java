package com.tuya.smart.camera.middleware.widget;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public abstract class AbsVideoViewCallback {
    /** the view that the video goes to has been made; the app hands it to the camera connection */
    public void onCreated(Object view) {
    }

    /** a tap on the video */
    public void videoViewClick() {
    }
}

package com.tuya.smart.android.camera.sdk.api;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaIPCDoorbell {
    /** wakes a sleeping battery camera */
    void wirelessWake(String devId);
}

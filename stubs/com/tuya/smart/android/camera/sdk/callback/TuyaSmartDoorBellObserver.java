package com.tuya.smart.android.camera.sdk.callback;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): an observer of doorbell calls, as the app names it. */
public abstract class TuyaSmartDoorBellObserver {
}

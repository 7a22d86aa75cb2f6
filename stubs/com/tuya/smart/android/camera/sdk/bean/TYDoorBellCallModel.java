package com.tuya.smart.android.camera.sdk.bean;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): a doorbell call, as the app names it. */
public class TYDoorBellCallModel {
}

package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public enum TimerDeviceTypeEnum {
    DEVICE
}

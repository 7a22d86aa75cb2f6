package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the SDK pieces in the tree call. */
public enum TimerDeviceTypeEnum {
    DEVICE(0);

    /** the timer owner's type as the timer requests send it */
    public final int type;

    TimerDeviceTypeEnum(int type) {
        this.type = type;
    }
}

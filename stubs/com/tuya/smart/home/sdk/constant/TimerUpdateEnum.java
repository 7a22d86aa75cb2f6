package com.tuya.smart.home.sdk.constant;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the SDK pieces in the tree call. */
public enum TimerUpdateEnum {
    OPEN(1), CLOSE(0), DELETE(2);

    /** the status as the timer requests send it */
    public final int updateType;

    TimerUpdateEnum(int updateType) {
        this.updateType = updateType;
    }
}

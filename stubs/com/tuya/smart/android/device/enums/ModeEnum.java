package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public enum ModeEnum {
    RW("rw"), RO("ro"), WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

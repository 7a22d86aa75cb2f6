package com.tuya.smart.interior.enums;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the kinds of a device's frames that
 * the SDK pieces in the tree listen to; the SDK's numbers are not known from the tree, so a kind's number is its
 * order.
 */
public enum FrameTypeEnum {
    ACTIVE,
    AP_CONFIG,
    ENABLE_WIFI;

    public int getType() {
        return ordinal();
    }

    /** the kind of that number, or null */
    public static FrameTypeEnum to(int type) {
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}

package com.tuya.sdk.device.enums;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK pieces in the tree only turn
 * a number into it (to); the SDK's constants are not known from the tree, so the stand-in keeps the number.
 */
public final class RomDevTypeEnum {
    public final int value;

    private RomDevTypeEnum(int value) {
        this.value = value;
    }

    public static RomDevTypeEnum to(int value) {
        return new RomDevTypeEnum(value);
    }
}

package com.tuya.sdk.device.enums;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK pieces in the tree only turn
 * a number into it (to); the SDK's constants are not known from the tree, so the stand-in keeps the number.
 */
public final class RomUpdateEnum {
    public final int value;

    private RomUpdateEnum(int value) {
        this.value = value;
    }

    public static RomUpdateEnum to(int value) {
        return new RomUpdateEnum(value);
    }
}

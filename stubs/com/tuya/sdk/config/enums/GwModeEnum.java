package com.tuya.sdk.config.enums;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a gateway's mode, as the SDK pieces
 * in the tree compare it; the SDK's numbers are not known from the tree, so a mode's number is its order.
 */
public enum GwModeEnum {
    AP;

    public int getType() {
        return ordinal();
    }
}

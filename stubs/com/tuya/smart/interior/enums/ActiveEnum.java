package com.tuya.smart.interior.enums;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): whether a gateway is activated, as
 * the SDK pieces in the tree compare it; the SDK's numbers are not known from the tree, so a state's number is its
 * order.
 */
public enum ActiveEnum {
    UNACTIVE;

    public int getType() {
        return ordinal();
    }
}

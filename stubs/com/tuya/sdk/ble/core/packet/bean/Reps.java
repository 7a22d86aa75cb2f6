package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's parsed reply; an empty one is no success. */
public class Reps {
    public boolean success;

    public boolean success() {
        return success;
    }
}

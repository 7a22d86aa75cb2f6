package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to step 1 of the device auth. */
public class SecurityAuth1Rep extends Reps {
    public int state;
    public String deviceRandom;
}

package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to step 2 of the device auth. */
public class SecurityAuth2Rep extends Reps {
    public int state;
    public String deviceCert;
}

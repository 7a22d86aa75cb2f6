package com.tuya.sdk.ble.core.connect.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's random as the cloud encrypted it. */
public class SecurityRandomEncrypt {
    private String encryptedVal;

    public String getEncryptedVal() {
        return encryptedVal;
    }
}

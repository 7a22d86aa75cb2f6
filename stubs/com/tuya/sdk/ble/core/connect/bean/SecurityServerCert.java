package com.tuya.sdk.ble.core.connect.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's certificate for a device's auth. */
public class SecurityServerCert {
    private String publicKey;
    private String caSignature;

    public String getPublicKey() {
        return publicKey;
    }

    public String getCaSignature() {
        return caSignature;
    }
}

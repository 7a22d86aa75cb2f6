package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's reply with a type and its data. */
public class NormalResponseSecretBean {
    private int type;
    private byte[] data;

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}

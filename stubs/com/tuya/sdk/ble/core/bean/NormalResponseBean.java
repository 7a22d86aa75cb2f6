package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's reply with a type and a status. */
public class NormalResponseBean {
    private int type;
    private int data;

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }
}

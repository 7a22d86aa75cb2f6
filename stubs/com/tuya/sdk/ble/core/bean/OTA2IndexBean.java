package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's reply to a firmware offset. */
public class OTA2IndexBean {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}

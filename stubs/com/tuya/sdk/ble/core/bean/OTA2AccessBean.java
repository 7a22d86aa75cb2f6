package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): how much of a firmware file a device already holds. */
public class OTA2AccessBean {
    private int type;
    private int status;
    private byte[] md5;
    private int alreadyIndex;
    private int alreadyCrc;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getMd5() {
        return md5;
    }

    public int getAlreadyIndex() {
        return alreadyIndex;
    }

    public int getAlreadyCrc() {
        return alreadyCrc;
    }
}

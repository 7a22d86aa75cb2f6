package com.tuya.sdk.hardwareprotocol.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a frame to a device on the local network. */
public class HRequest {
    private String devId;
    private int type;
    private byte[] data;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

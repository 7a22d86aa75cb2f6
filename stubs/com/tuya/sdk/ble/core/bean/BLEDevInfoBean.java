package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's info as BLEJniLib parses it. */
public class BLEDevInfoBean {
    private String deviceVersionString;
    private String protocalVersionString;
    private String authKeyHexString;
    private byte[] random;

    public String getDeviceVersionString() {
        return deviceVersionString;
    }

    public String getProtocalVersionString() {
        return protocalVersionString;
    }

    public String getAuthKeyHexString() {
        return authKeyHexString;
    }

    public byte[] getRandom() {
        return random;
    }
}

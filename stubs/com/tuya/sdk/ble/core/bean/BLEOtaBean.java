package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's firmware upgrade status, 0 for success. */
public class BLEOtaBean {
    private int status;

    public int getStatus() {
        return status;
    }
}

package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's answer to a BLE device's activation. */
public class BLEActiveBean {
    private String devId;
    private String localKey;
    private String beaconKey;
    private String errorCode;

    public String getDevId() {
        return devId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getBeaconKey() {
        return beaconKey;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

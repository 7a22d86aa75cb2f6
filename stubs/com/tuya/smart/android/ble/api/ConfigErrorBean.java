package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): why the cloud refused a BLE device's pairing. */
public class ConfigErrorBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String errorCode;
    public String errorMsg;
}

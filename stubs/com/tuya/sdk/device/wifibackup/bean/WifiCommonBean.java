package com.tuya.sdk.device.wifibackup.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a Wi-Fi request to a device, as JSON. */
public class WifiCommonBean<T> {
    public String reqType;
    public T data;
}

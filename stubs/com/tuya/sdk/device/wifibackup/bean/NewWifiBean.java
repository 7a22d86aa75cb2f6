package com.tuya.sdk.device.wifibackup.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a request to switch a device to a new network. */
public class NewWifiBean {
    public String reqType;
    public String tId;
    public String devId;
}

package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a BLE+Wi-Fi device to pair and the Wi-Fi it is to join, as the SDK pieces in the tree read it. */
public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public String devId;
    public long homeId;
    public String token;
    public String ssid;
    public String pwd;
    /** in milliseconds */
    public long timeout;
    public long phase1Timeout;
}

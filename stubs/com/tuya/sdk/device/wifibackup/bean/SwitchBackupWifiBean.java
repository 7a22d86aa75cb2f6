package com.tuya.sdk.device.wifibackup.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): which backup network a device switches to. */
public class SwitchBackupWifiBean {
    public String devId;
    public String tId;
    public String hash;
}

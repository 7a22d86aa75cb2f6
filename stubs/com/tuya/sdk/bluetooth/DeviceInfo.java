package com.tuya.sdk.bluetooth;

/** The SDK's device info of this package, missing from the tree: what BleDeviceController copies into its ControllerBean. */
public class DeviceInfo {
    public String dv;
    public String pv;
    public String authKey;
    public String oldDevId;
    public String mv;
    public boolean newAuthKey;
    public boolean needBeaconKey;
    public boolean plugPlayFlag;
    public String zigbeeMac;
}

package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a paired BLE device's identity, as the SDK pieces in the tree fill it. */
public class BleControllerUpdateBean {
    public String devId;
    public String devName;
    public String loginKey;
}

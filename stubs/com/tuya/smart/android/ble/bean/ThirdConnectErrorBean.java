package com.tuya.smart.android.ble.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): why a third-party BLE flow's connection failed. */
public class ThirdConnectErrorBean {
    public String devId;
    public String uuid;
    public String devName;
    public int errorCode;
    public String errorMsg;
    public Object extInfo;
}

package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): data points that a device reports with their time. */
public class TimeDpResponseBean {
    public int type;
    public int subType;
    public int dpTime;
    public BLEDpResponseBean dpResponseBean;
}

package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's reply with a type and a subtype. */
public class ExtTypeResponseBean {
    public int type;
    public int subType;
}

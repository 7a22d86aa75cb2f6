package com.tuya.sdk.blescan;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device a BLE scan found, with its advertised record. */
public class ScanLeBean {
    public byte[] scanRecord;
}

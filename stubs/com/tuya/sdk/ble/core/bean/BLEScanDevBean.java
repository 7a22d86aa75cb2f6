package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a BLE device that a scan found. */
public class BLEScanDevBean {
    public String devUuId;
    public String mac;
    public String address;
    public String productId;
    public String deviceName;
    public int deviceType;
    public int category;
    public int protocolVersion;
    public byte[] scanRecord;
    public boolean isBind;
    public boolean isShare;
    public boolean isProductKey;
    public boolean support5G;
}

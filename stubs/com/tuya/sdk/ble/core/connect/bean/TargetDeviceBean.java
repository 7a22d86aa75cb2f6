package com.tuya.sdk.ble.core.connect.bean;

import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device that BleConnectManager is to connect. */
public class TargetDeviceBean {
    public String uuid;
    public String devId;
    public String deviceName;
    public String productId;
    public String localKey;
    public String address;
    public int deviceType;
    public boolean isBind;
    public boolean isShare;
    public boolean isDirectly;
    public boolean autoConnect;
    public boolean bleRequestConn;
    public int scanTimeout;
    public long updateTime;
    public BleConnectBuilder.Level level;
    public Map<String, Object> params;
}

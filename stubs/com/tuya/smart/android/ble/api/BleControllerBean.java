package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a BLE device to connect or pair, with its listeners, as the SDK pieces in the tree fill it. */
public class BleControllerBean {
    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public long homeId;
    public String token;
    public String ssid;
    public String pwd;
    public long timeout;
    public OnBleConnectListener onBleConnectListener;
    public OnBleActivatorListener onBleActivatorListener;
}

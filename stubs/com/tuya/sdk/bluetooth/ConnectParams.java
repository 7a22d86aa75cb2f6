package com.tuya.sdk.bluetooth;

/** The SDK's device info request parameters of this package, missing from the tree: what BleDeviceController sets and the protocol delegates read. */
public class ConnectParams {
    public int connectMode;
    public String uuid;
    public boolean newProtocol;
    public boolean reconnect;
}

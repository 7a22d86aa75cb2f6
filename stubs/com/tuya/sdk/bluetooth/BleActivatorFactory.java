package com.tuya.sdk.bluetooth;

/**
 * The SDK's factory of this package for the activator of a BLE device type, missing from the tree (BleConnectManager
 * calls it). The BLE stack is not rebuilt and no Bluetooth device is there: it builds none.
 */
public class BleActivatorFactory {
    public static BleActivator create(int deviceType) {
        return null;
    }
}

package com.tuya.sdk.bluetooth;

/**
 * The SDK's BLE scanner of this package for the devices to connect, missing from the tree (BleConnectManager calls
 * it). The BLE stack is not rebuilt and no Bluetooth device is there: a scan finds nothing, so the bound device list
 * never changes and its listener is never told.
 */
public class BleScanner {
    private static final BleScanner INSTANCE = new BleScanner();

    public interface OnBindDeviceListUpdateListener {
        void onBindDeviceListUpdate();
    }

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public void setOnBindDeviceListUpdateListener(OnBindDeviceListUpdateListener listener) {
    }

    public void startScan(int timeoutMillis) {
    }

    public void stopScan() {
    }

    public void clearScanTask() {
    }

    public void onDeviceConfigured(String uuid) {
    }
}

package com.tuya.sdk.bluetooth;

/**
 * The SDK's listener of this package for a BLE+Wi-Fi device's pairing status, missing from the tree:
 * BleDeviceController implements onMultiModeStatus, P4SecurityProtocolDelegate calls onStatusChanged: one event.
 */
public interface MultiModeStatusListener {
    void onMultiModeStatus(int type);

    default void onStatusChanged(int type) {
        onMultiModeStatus(type);
    }
}

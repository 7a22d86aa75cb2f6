package com.tuya.sdk.bluetooth;

/**
 * The SDK's protocol delegate of this package for dual-mode BLE devices (type 100), missing from the tree
 * (BleDeviceController builds it). Its protocol is not in the tree: it answers as BaseProtocolDelegate does.
 */
public class BleDualModeDevice extends BaseProtocolDelegate {
    public BleDualModeDevice(DelegateParams params) {
        super(params);
    }
}

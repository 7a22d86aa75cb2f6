package com.tuya.sdk.bluetooth;

/**
 * The SDK's protocol delegate of this package for the BLE devices of the other types, missing from the tree
 * (BleDeviceController builds it). Its protocol is not in the tree: it answers as BaseProtocolDelegate does.
 */
public class BleNormalDevice extends BaseProtocolDelegate {
    public BleNormalDevice(DelegateParams params) {
        super(params);
    }
}

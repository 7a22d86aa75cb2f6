package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.BLEScanDevBean;

/**
 * The scan record parser of the SDK's BLE stack in this package (under its obfuscated name), missing from the tree
 * (TuyaBleManagerImpl.scanFilter calls it). The stack is not rebuilt: no scan record is read as a device.
 */
public class OooooOo {
    private static final OooooOo INSTANCE = new OooooOo();

    public static OooooOo OooO0Oo() {
        return INSTANCE;
    }

    public BLEScanDevBean OooO00o(String vendorId, String productIds, int type, byte[] scanRecord) {
        return null;
    }
}

package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.BLEScanDevBean;

/**
 * The scan record parser of the SDK's BLE stack in this package, missing from the tree
 * (TuyaBleManagerImpl.scanFilter calls it). The stack is not rebuilt: no scan record is read as a device.
 */
public class ScanRecordParser {
    private static final ScanRecordParser INSTANCE = new ScanRecordParser();

    public static ScanRecordParser getInstance() {
        return INSTANCE;
    }

    public BLEScanDevBean parse(String vendorId, String productIds, int type, byte[] scanRecord) {
        return null;
    }
}

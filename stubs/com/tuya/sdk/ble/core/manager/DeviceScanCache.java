package com.tuya.sdk.ble.core.manager;

import com.tuya.sdk.ble.core.bean.BLEScanDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE devices the last scans found, bound and
 * not. The BLE stack is not rebuilt and no Bluetooth device is there: both lists stay empty.
 */
public class DeviceScanCache {
    public static final DeviceScanCache INSTANCE = new DeviceScanCache();

    public final List<BLEScanDevBean> mBindDeviceList = new ArrayList<>();
    public final List<BLEScanDevBean> mUnbindDeviceList = new ArrayList<>();
}

package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's cache of this package of the data points last sent to a group or reported by a device, and of the
 * devices reached over BLE, missing from the tree: written from its callers (TuyaBeaconHub, BleConnectManager,
 * BleWifiController). Nothing in the tree reads it back.
 */
public class GroupDpsCache {
    private static final Map<Long, String> GROUP_DPS = new HashMap<>();
    private static final Map<String, String> DEVICE_DPS = new HashMap<>();
    private static final Map<String, Boolean> BLE_ONLINE = new HashMap<>();

    public static synchronized void put(long groupId, String dps) {
        GROUP_DPS.put(groupId, dps);
    }

    public static synchronized void setDps(String devId, String dps) {
        DEVICE_DPS.put(devId, dps);
    }

    public static synchronized void update(String devId, boolean online) {
        BLE_ONLINE.put(devId, online);
    }
}

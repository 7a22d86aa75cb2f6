package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's cache of this package of beacon data points, missing from the tree (TuyaBeaconHub calls it): the devices
 * by MAC, the data points that devices upload by their sequence number and the ones published to a device. The beacon
 * data point format is not in the tree: uploads are kept as they came, not read or sent on.
 */
public class DpsCache {
    private final Map<String, String> devIds = new HashMap<>();
    private final Map<Long, byte[]> uploads = new HashMap<>();
    private final Map<String, String> published = new HashMap<>();

    public DpsCache(DeviceCommandBusiness business) {
    }

    public synchronized void putMacDevId(String mac, String devId) {
        devIds.put(mac, devId);
    }

    public synchronized void putDpData(long sn, byte[] data) {
        uploads.put(sn, data);
    }

    public synchronized void putPublishedDps(String devId, String dps) {
        published.put(devId, dps);
    }
}

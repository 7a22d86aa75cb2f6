package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's store of this package of the beacon sequence numbers per device, missing from the tree: written from its
 * callers (BeaconConnector, BeaconConfigController). Kept in memory; a device never seen is at 0.
 */
public class BeaconStore {
    private static final BeaconStore INSTANCE = new BeaconStore();

    private final Map<String, Long> sns = new HashMap<>();

    public static BeaconStore getInstance() {
        return INSTANCE;
    }

    public synchronized long getSn(String mac) {
        Long sn = sns.get(mac);
        return sn == null ? 0 : sn;
    }

    public long getLastSn(String mac) {
        return getSn(mac);
    }

    public synchronized void setSn(String mac, long sn) {
        sns.put(mac, sn);
    }

    public void updateSn(String mac, long sn) {
        setSn(mac, sn);
    }

    public void resetSn(String mac) {
        setSn(mac, 0);
    }

    public synchronized long getNextSn(String mac) {
        long next = getSn(mac) + 1;
        sns.put(mac, next);
        return next;
    }
}

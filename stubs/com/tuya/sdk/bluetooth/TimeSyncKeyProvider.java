package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.TyCommonUtil;

/**
 * The SDK's time sync key and zone of this package, missing from the tree: written from its callers (the protocol
 * delegates, BleWifiController). The key that devices expect after a time stamp is not in the tree: it is empty, in
 * hex; the zone is the phone's.
 */
public class TimeSyncKeyProvider {
    public static String getKey() {
        return "";
    }

    public static String getZone() {
        return TyCommonUtil.getTimeZone();
    }
}

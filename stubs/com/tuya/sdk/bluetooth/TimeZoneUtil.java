package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's time zone helper of this package, missing from the tree (BleWifiController calls it). How a device reads
 * the zone is not in the tree: it goes as its text, "+08:00", in UTF-8.
 */
public class TimeZoneUtil {
    public static byte[] zoneToBytes(String zone) {
        return zone.getBytes(StandardCharsets.UTF_8);
    }
}

package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * The SDK's GATT UUIDs of this package for the SIG mesh writes, missing from the tree (BleWriteAction). The devices'
 * own UUIDs are not in the tree: these are placeholders, one for each name; no device answers on them.
 */
public class SigMeshUuids {
    public static final UUID WRITE_SERVICE_UUID = new UUID(0, 0x21);
    public static final UUID WRITE_CHARACTERISTIC_UUID = new UUID(0, 0x22);
    public static final UUID NOTIFY_SERVICE_UUID = new UUID(0, 0x23);
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = new UUID(0, 0x24);
    public static final UUID PROXY_SERVICE_UUID = new UUID(0, 0x25);
    public static final UUID PROXY_CHARACTERISTIC_UUID = new UUID(0, 0x26);
}

package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * The SDK's GATT UUIDs of this package for the data channel, missing from the tree (DataChannelController). The
 * devices' own UUIDs are not in the tree: these are placeholders, one for each name; no device answers on them.
 */
public class BleConstants {
    public static final UUID SERVICE_UUID = new UUID(0, 0x31);
    public static final UUID WRITE_CHARACTERISTIC_UUID = new UUID(0, 0x32);
}

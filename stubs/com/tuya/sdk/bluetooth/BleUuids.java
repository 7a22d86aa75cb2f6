package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * The SDK's GATT UUIDs of this package for the protocol delegates and BaseWifiBleConnect, missing from the tree. The
 * devices' own UUIDs are not in the tree: these are placeholders, one for each name; no device answers on them.
 */
public class BleUuids {
    public static final UUID SERVICE_UUID = new UUID(0, 0x01);
    public static final UUID WRITE_CHARACTER_UUID = new UUID(0, 0x02);
    public static final UUID NOTIFY_SERVICE_UUID = new UUID(0, 0x03);
    public static final UUID NOTIFY_CHARACTER_UUID = new UUID(0, 0x04);
    public static final UUID COMMUNICATION_SERVICE_UUID = new UUID(0, 0x05);
    public static final UUID COMMUNICATION_CHARACTER_UUID = new UUID(0, 0x06);
    public static final UUID COMM_SERVICE = new UUID(0, 0x07);
    public static final UUID COMM_CHAR = new UUID(0, 0x08);
    public static final UUID NOTIFY_SERVICE = new UUID(0, 0x09);
    public static final UUID NOTIFY_CHAR = new UUID(0, 0x0A);
    public static final UUID DATA_CHANNEL_SERVICE = new UUID(0, 0x0B);
    public static final UUID DATA_CHANNEL_CHAR = new UUID(0, 0x0C);
    public static final UUID OTA_SERVICE = new UUID(0, 0x0D);
    public static final UUID OTA_CHAR = new UUID(0, 0x0E);
}

package com.tuya.sdk.bluetooth;

/**
 * The SDK's beacon byte parser of this package, missing from the tree: written from its callers (BleAdvertiseHandler,
 * BeaconConnector).
 */
public class ByteParser {
    public static String formatBytes(byte[] bytes) {
        return ByteUtils2.toHexString(bytes);
    }

    /** length bytes from offset as one unsigned big-endian number. */
    public static long readUnsigned(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** 16 bytes in the text form of a UUID, 8-4-4-4-12 hex digits. */
    public static String toUuidString(byte[] bytes) {
        String hex = ByteUtils2.toHexString(bytes);
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20, 32);
    }
}

package com.tuya.sdk.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The SDK's int-to-bytes helper of this package, missing from the tree: written from its callers (the OTA models). */
public class IntBytesUtil {
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes2Le(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes4(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] intToBytes4Le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}

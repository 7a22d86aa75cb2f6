package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The SDK's byte converter of this package, missing from the tree: written from its callers (PacketBuilder, the
 * protocol delegates, the data channel). Text is UTF-8, an int four big-endian bytes.
 */
public class ByteConverter {
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(int value) {
        return IntBytesUtil.intToBytes4(value);
    }

    public static byte[] intToBytes(int value) {
        return IntBytesUtil.intToBytes4(value);
    }

    /** The bytes from index from to the end. */
    public static byte[] subBytes(byte[] data, int from) {
        return Arrays.copyOfRange(data, from, data.length);
    }
}

package com.tuya.sdk.bluetooth;

import java.util.List;

/** The SDK's byte helpers of this package under another name, missing from the tree: ByteUtils3's. */
public class ByteArrayUtil {
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils3.concat2(first, second);
    }

    public static byte[] concatAll(List<byte[]> list) {
        return ByteUtils3.concatByteList(list);
    }

    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils3.subArray(data, offset, length);
    }
}

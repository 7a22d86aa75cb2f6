package com.tuya.sdk.bluetooth;

import java.util.List;

/** The SDK's byte helpers of this package under another name, missing from the tree: ByteUtils3's. */
public class ByteArrayUtils {
    public static byte[] concat2(byte[] first, byte[] second) {
        return ByteUtils3.concat2(first, second);
    }

    public static byte[] concatByteList(List<byte[]> list) {
        return ByteUtils3.concatByteList(list);
    }

    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils3.subArray(data, offset, length);
    }

    public static byte[] shortToBytesBigEndian(int value) {
        return ByteUtils3.shortToBytesBE(value);
    }

    public static byte[][] byteListToArray(List<byte[]> list) {
        return list.toArray(new byte[0][]);
    }
}

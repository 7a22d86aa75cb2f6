package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.CRC32Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's byte helpers of this package, missing from the tree: written from their callers (the protocol delegates,
 * the data channel, the beacon hub ...). Hex is ByteUtils2's and ByteUtils4's; two-byte values are big-endian.
 */
public class ByteUtils3 {
    public static byte[] concat2(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] concatByteList(List<byte[]> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] bytes : list) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    public static byte[] concatAll(List<byte[]> list) {
        return concatByteList(list);
    }

    /** At most length bytes from offset: the slice is shorter at the end of data. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + Math.min(length, data.length - offset));
    }

    public static String bytesToHex(byte[] bytes) {
        return ByteUtils2.toHexString(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static String bytesToUtf8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] shortToBytesBE(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToBytesBigEndian(int value) {
        return shortToBytesBE(value);
    }

    public static int bytesToShortBE(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static int crc32(byte[] data) {
        return CRC32Utils.crc32(data);
    }
}

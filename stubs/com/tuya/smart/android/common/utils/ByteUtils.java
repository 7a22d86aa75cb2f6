package com.tuya.smart.android.common.utils;

import java.io.ByteArrayOutputStream;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public class ByteUtils {
    /** the arrays one after the other */
    public static byte[] contact(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }

    /** the int's four bytes, most significant first */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** the int of the four bytes at offset, most significant first */
    public static int bytesToInt2(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    /** lower-case hex pairs with the separator between them, e.g. "0a:ff" */
    public static String bytesToHexString(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(String.format("%02x", bytes[i] & 0xff));
        }
        return builder.toString();
    }
}

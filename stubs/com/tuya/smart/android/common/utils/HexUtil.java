package com.tuya.smart.android.common.utils;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class HexUtil {
    /** "4869" gives the bytes 0x48 0x69; an odd last digit is dropped. */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

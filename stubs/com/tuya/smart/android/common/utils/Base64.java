package com.tuya.smart.android.common.utils;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): Base64 without line breaks. */
public class Base64 {
    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}

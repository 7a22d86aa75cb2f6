package com.tuya.sdk.bluetooth;

/** The SDK's digit string helper of this package under another name, missing from the tree: DigitStringEncoder's. */
public class DigitStringUtil {
    public static byte[] digitStringToBytes(String digits) {
        return DigitStringEncoder.encode(digits);
    }
}

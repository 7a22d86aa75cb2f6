package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's digit string codec of this package, missing from the tree: written from its callers (DpRequestFactory,
 * BleDpsUpdater, the protocol delegates' time stamps). A string goes out as its UTF-8 bytes.
 */
public class DigitStringEncoder {
    public static byte[] encode(String digits) {
        return digits.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] decodeDigits(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encodeDigits(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

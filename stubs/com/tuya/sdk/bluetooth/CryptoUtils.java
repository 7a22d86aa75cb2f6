package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's key helpers of this package, missing from the tree: written from their callers (the protocol delegates and
 * BaseWifiBleConnect). Keys that come as hex (key1Hex, localKey, clientKey ...) are decoded from hex; the other keys are
 * their UTF-8 text.
 */
public class CryptoUtils {
    public static byte[] decode(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] decodeHex(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] parseHex(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] parseKeyBytes(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] intToBytes(int value) {
        return IntBytesUtil.intToBytes4(value);
    }
}

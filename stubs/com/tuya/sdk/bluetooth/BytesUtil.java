package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's uuid helper of this package, missing from the tree (BaseWifiBleConnect calls it). How a 20-character uuid
 * is packed is not in the tree: it goes as its UTF-8 text.
 */
public class BytesUtil {
    public static byte[] decodeUuid(String uuid) {
        return uuid.getBytes(StandardCharsets.UTF_8);
    }
}

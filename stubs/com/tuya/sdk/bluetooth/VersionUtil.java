package com.tuya.sdk.bluetooth;

/** The SDK's version helper of this package, missing from the tree (the OTA models call it): "1.2.3" gives {1, 2, 3}. */
public class VersionUtil {
    public static byte[] versionToBytes(String version) {
        String[] parts = version.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}

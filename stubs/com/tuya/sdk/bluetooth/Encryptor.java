package com.tuya.sdk.bluetooth;

/**
 * The cipher of the SDK's BLE stack in this package for a link's frames, missing from the tree: written from its
 * callers (PacketBuilder, V1PlusDataReceiver). The cipher is not in the tree: it gives null, as a failed cipher does.
 */
public class Encryptor {
    public static byte[] encrypt(byte[] data, byte[] key) {
        return null;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return null;
    }
}

package com.tuya.sdk.bluetooth;

/**
 * The CCM cipher of the SDK's BLE stack in this package, missing from the tree (PacketBuilder calls it). How the stack
 * uses the salt as its nonce is not in the tree: it gives null, as a failed cipher does.
 */
public class CipherUtils {
    public static byte[] ccmEncrypt(byte[] key, byte[] salt, byte[] payload) {
        return null;
    }
}

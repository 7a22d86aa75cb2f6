package com.tuya.sdk.bluetooth;

/**
 * The GATT framing of the SDK's BLE stack in this package, missing from the tree (EncryptedRequest calls it). How the
 * stack cuts a frame into writes of the MTU is not in the tree, and no device reads it here: a frame goes as one write.
 */
public class CommandBuilder {
    public static byte[][] buildCommand(int version, byte[] frame, int length, int mtu) {
        return new byte[][]{frame};
    }
}

package com.tuya.sdk.bluetooth;

/** The SDK's mesh address helper of this package, missing from the tree (SigMeshLocalManager calls it): two big-endian bytes. */
public class MeshAddressUtils {
    public static byte[] addressBytes(int address) {
        return IntBytesUtil.intToBytes2(address);
    }
}

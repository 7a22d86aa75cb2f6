package com.tuya.sdk.bluetooth;

/**
 * The SDK's mesh byte reader of this package, missing from the tree: written from its callers (the SIG mesh messages,
 * SceneDataCodec, SigMeshLocalManager, MeshBeanConverter). Keys are hex, key indexes and 16-bit values big-endian.
 */
public class ByteReader {
    public static byte[] hexToBytes(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return ByteUtils4.hexToBytes(hex);
    }

    public static byte[] toBytes(int keyIndex) {
        return IntBytesUtil.intToBytes2(keyIndex);
    }

    public static int readUInt16(byte[] bytes) {
        return ByteUtils3.bytesToShortBE(bytes);
    }

    /** An address in hex; with prefix, led by "0x". */
    public static String toAddressString(byte[] address, boolean prefix) {
        String hex = ByteUtils2.toHexString(address);
        return prefix ? "0x" + hex : hex;
    }
}

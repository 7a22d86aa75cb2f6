package com.tuya.sdk.bluetooth;

/**
 * The SDK's field encoder of this package, missing from the tree (PacketBuilder calls it): an address is four bytes,
 * a value two, big-endian.
 */
public class ByteEncoder {
    public static byte[] encodeAddress(int address) {
        return IntBytesUtil.intToBytes4(address);
    }

    public static byte[] encodeValue(int value) {
        return IntBytesUtil.intToBytes2(value);
    }
}

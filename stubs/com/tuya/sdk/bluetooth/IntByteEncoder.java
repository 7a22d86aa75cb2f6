package com.tuya.sdk.bluetooth;

/** The SDK's int encoder of this package, missing from the tree (DpRequestFactory calls it): four bytes, IntBytesUtil's. */
public class IntByteEncoder {
    public static byte[] encodeBigEndian(int value) {
        return IntBytesUtil.intToBytes4(value);
    }

    public static byte[] encodeLittleEndian(int value) {
        return IntBytesUtil.intToBytes4Le(value);
    }
}

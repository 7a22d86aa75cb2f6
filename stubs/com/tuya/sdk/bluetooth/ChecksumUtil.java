package com.tuya.sdk.bluetooth;

/** The SDK's checksum of this package under another name, missing from the tree (OtaV2DataModel calls it): Checksum's. */
public class ChecksumUtil {
    public static byte[] checksum(byte[] data) {
        return Checksum.checksum(data);
    }
}

package com.tuya.smart.android.common.utils;

import java.util.zip.CRC32;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the CRC-32 of the bytes. */
public class CRC32Utils {
    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}

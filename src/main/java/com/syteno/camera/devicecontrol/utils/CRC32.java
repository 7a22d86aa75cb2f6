package com.syteno.camera.devicecontrol.utils;

public class CRC32 {

    /** The CRC-32 checksum of the bytes, as an int. */
    public static int getChecksum(byte[] bytes) {
        java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
        crc32.update(bytes);
        // getValue holds the unsigned 32-bit sum in a long, and the cast keeps its bits, so
        // 0xFFFFFFFF becomes -1.
        return (int) crc32.getValue();
    }
}

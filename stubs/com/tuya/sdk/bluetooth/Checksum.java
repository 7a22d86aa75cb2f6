package com.tuya.sdk.bluetooth;

/**
 * The SDK's checksums of this package, missing from the tree: written from their callers (PacketBuilder,
 * BleChannelDataCache). Their algorithms are not in the tree: checksum is the one-byte sum of the bytes, crc16 the
 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) in two big-endian bytes.
 */
public class Checksum {
    public static byte[] checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b;
        }
        return new byte[]{(byte) sum};
    }

    public static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return IntBytesUtil.intToBytes2(crc);
    }
}

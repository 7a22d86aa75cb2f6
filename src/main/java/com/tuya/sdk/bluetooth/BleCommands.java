/*
 * Static builders for short command frames whose first byte is the command number.
 */
package com.tuya.sdk.bluetooth;

public class BleCommands {

    /**
     * status is cast to byte, keeping only its low 8 bits, so 0x1FF becomes 0xFF.
     */
    public static byte[] buildCommand8(int status) {
        return new byte[]{(byte) 0x08, (byte) status};
    }

    public static byte[] buildCommand6(int status) {
        return new byte[]{(byte) 0x06, (byte) status};
    }

    public static byte[] buildCommand0() {
        return new byte[]{(byte) 0x00, (byte) 0x54, (byte) 0x59};
    }

    public static byte[] buildCommand9() {
        return new byte[]{(byte) 0x09, (byte) 0x54, (byte) 0x59};
    }
}

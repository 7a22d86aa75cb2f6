package com.syteno.camera.devicecontrol.utils;

public class IntToButeArray {

    /** The four bytes of the int, most significant first. */
    public static byte[] intToByteArray(int value) {
        // Big-endian, so 0x01020304 gives {1, 2, 3, 4}; each cast keeps only the low eight bits of
        // its shift.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}

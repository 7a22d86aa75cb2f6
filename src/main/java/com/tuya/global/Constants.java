package com.tuya.global;

/**
 * Process-wide Tuya state.
 */
public class Constants {
    /** whether the account gets alarm pushes; read from the SDK after the device list loads */
    public static boolean PUSH_STATUS = false;
}

package com.tuya.sdk.blelib.utils;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE library's log level. The library is not rebuilt and logs nothing, whatever the level. */
public class BluetoothLog {
    public static void setLogLevel(int level) {
    }
}

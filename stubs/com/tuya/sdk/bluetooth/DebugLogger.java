package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

/**
 * The SDK's BLE debug log of this package, missing from the tree: written from its callers (the controllers, the data
 * channel, the protocol delegates). Each entry goes to the log with the device it is about.
 */
public class DebugLogger {
    public static final DebugLogger INSTANCE = new DebugLogger("tyble_debug");
    public static final DebugLogger batchLogger = new DebugLogger("tyble_batch");

    private final String tag;

    private DebugLogger(String tag) {
        this.tag = tag;
    }

    public void log(String devId, String msg) {
        L.d(tag, devId + ": " + msg);
    }

    public void record(String devId, String msg) {
        log(devId, msg);
    }

    public void reportLog(String devId, String msg) {
        log(devId, msg);
    }
}

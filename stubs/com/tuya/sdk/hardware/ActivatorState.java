package com.tuya.sdk.hardware;

/**
 * The SDK's state of one multi-mode pairing of this package, missing from the tree: written from its caller
 * (MultiModeActivatorService): what the steps learn and later steps read.
 */
public class ActivatorState {
    public Object zigbeeMac;
    public String devId;
    public String localKey;
    public boolean needSchema;
    public int packetMaxSize;

    public void clear() {
        zigbeeMac = null;
        devId = null;
        localKey = null;
        needSchema = false;
        packetMaxSize = 0;
    }
}

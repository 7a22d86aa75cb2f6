package com.tuya.sdk.bluetooth;

/** The SDK's frame sequence of this package for WriteWorkerThread, missing from the tree: each call hands out the next number. */
public class DeviceInfoBean {
    private int sequence;

    public synchronized int getSequence() {
        return ++sequence;
    }

    public synchronized void resetSequence() {
        sequence = 0;
    }
}

package com.tuya.sdk.sigmesh.transport;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh application key and its index. */
public class ApplicationKey {
    private int keyIndex;
    private byte[] key;

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }
}

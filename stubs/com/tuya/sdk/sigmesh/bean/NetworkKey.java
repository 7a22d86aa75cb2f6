package com.tuya.sdk.sigmesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh network key and its index. */
public class NetworkKey {
    private final int keyIndex;
    private final byte[] key;

    public NetworkKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }
}

package com.tuya.sdk.bluetooth;

/** The SDK's mesh sequence numbers of this package, missing from the tree (SigMeshLocalManager): each call hands out the next. */
public class MeshSequenceManager {
    private static final MeshSequenceManager INSTANCE = new MeshSequenceManager();

    private int sequence;

    public static MeshSequenceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public synchronized int nextSequence() {
        return ++sequence;
    }
}

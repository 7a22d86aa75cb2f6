package com.tuya.sdk.bluetooth;

/** The SDK's dispatcher of this package for incoming mesh messages, missing from the tree: SigMeshLocalManager's store is one. */
public interface MeshMessageDispatcher {
    void addListener(MessageListener listener);
}

package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;

/** The SDK's listener of this package for the mesh messages a proxy node sends, missing from the tree (SigMeshLocalManager). */
public interface MessageListener {
    byte[] filter(byte[] payload);

    void onMessage(ControlMessage message);
}

package com.tuya.sdk.bluetooth;

import android.content.Context;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;

/**
 * The SIG mesh engine of the SDK in this package (it encrypts and segments the mesh messages and dispatches the ones
 * that arrive), missing from the tree: written from its callers (SigMeshLocalManager, the config messages,
 * ProxyCommandAction). The engine is not rebuilt and no mesh node is there: a message is not encrypted, so no message
 * is made and nothing is sent; no message arrives for the listeners, and none is acknowledged.
 */
public class MeshCallback implements MeshMessageDispatcher {
    public MeshCallback(Context config) {
    }

    public void configure(NetworkKey networkKey, ProvisionedMeshNode node, byte[] ivIndex, byte[] appKey) {
    }

    public Message encryptMessage(byte[] seqNum, byte[] target, byte[] seqZero, int paddingA, int paddingB, int paddingC,
                                  int flags, byte[] payload) {
        return null;
    }

    public Message rebuildSegment(Message message, int segment) {
        return message;
    }

    public ControlMessage createAcknowledgement(ControlMessage message) {
        return null;
    }

    @Override
    public void addListener(MessageListener listener) {
    }
}

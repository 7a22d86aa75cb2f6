package com.tuya.sdk.bluetooth;

/**
 * The SDK's segmented mesh request of this package, missing from the tree (SigMeshLocalManager sends its
 * acknowledgements with it). How the mesh engine segments is not in the tree: it sends as ProxyCommandAction does.
 */
public class MeshSegmentedMessage extends ProxyCommandAction {
    public MeshSegmentedMessage(String macAddress, Callback callback, MeshCallback segmenter) {
        super(macAddress, callback, segmenter);
    }
}

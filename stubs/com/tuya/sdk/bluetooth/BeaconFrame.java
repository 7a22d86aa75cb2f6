package com.tuya.sdk.bluetooth;

/**
 * The SDK's beacon reply frame of this package, missing from the tree: written from its callers (BeaconConnector,
 * BeaconConfigController, TuyaBeaconHub). The frame's layout is not in the tree: the data is its payload, and its type
 * and status are not read from it.
 */
public class BeaconFrame {
    private int type;
    private int status;
    private final byte[] payload;

    public BeaconFrame(byte[] data) {
        this.payload = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getPayload() {
        return payload;
    }
}

package com.tuya.smart.android.blemesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a mesh beacon, from its beacon payload. */
public class MeshBeacon {
    private final byte[] beaconData;

    public MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }
}

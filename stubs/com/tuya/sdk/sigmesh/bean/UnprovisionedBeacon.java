package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the beacon of a SIG mesh device not yet provisioned, from its beacon payload. */
public class UnprovisionedBeacon extends MeshBeacon {
    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
    }
}

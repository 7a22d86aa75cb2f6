package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh network's secure beacon, from its beacon payload. */
public class SecureNetworkBeacon extends MeshBeacon {
    public SecureNetworkBeacon(byte[] beaconData) {
        super(beaconData);
    }
}

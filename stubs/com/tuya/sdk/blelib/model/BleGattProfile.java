package com.tuya.sdk.blelib.model;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the services a connected device offers. */
public class BleGattProfile {
    private List<BleGattService> services;

    public List<BleGattService> getServices() {
        return services;
    }
}

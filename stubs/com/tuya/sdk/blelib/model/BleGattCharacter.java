package com.tuya.sdk.blelib.model;

import java.util.UUID;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a characteristic of a service. */
public class BleGattCharacter {
    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }
}

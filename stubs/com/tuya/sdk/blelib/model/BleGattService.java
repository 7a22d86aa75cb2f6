package com.tuya.sdk.blelib.model;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a service of a connected device and its characteristics. */
public class BleGattService {
    private List<BleGattCharacter> characters;

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}

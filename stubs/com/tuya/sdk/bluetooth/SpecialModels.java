package com.tuya.sdk.bluetooth;

/**
 * The SDK's list of this package of phone models that keep four BLE connections, missing from the tree
 * (BleConnectManager reads it). The list is not in the tree: it is empty.
 */
public class SpecialModels {
    public static final String[] MODELS = {};
}

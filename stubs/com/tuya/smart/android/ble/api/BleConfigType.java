package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the kinds of BLE configuration that a scan result names. The SDK's strings for them are not in the tree: a type is its name. */
public enum BleConfigType {
    PROVIDER_SINGLE_BLE,
    CONFIG_TYPE_SINGLE,
    CONFIG_TYPE_WIFI;

    public String getType() {
        return name();
    }
}

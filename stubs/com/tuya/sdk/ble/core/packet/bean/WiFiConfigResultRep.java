package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's Wi-Fi configuration result. */
public class WiFiConfigResultRep extends Reps {
    public int type;
}

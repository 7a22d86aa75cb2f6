package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): data that a device passes through. */
public class DataTransferRep extends Reps {
    public byte[] value;
}

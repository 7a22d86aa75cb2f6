package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of a firmware upgrade. */
public class OTAResultRep extends Reps {
    public int state;
}

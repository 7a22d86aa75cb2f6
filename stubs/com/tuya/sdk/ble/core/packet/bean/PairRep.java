package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a pairing reply. */
public class PairRep extends Reps {
    public boolean bindStatus;
}

package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a reply that is only a status. */
public class SimpleRep extends Reps {
    public boolean status;
}

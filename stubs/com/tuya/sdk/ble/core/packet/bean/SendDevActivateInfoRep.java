package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to a part of the activation info. */
public class SendDevActivateInfoRep extends Reps {
    public int status;
}

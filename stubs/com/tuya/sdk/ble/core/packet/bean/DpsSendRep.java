package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to published data points. */
public class DpsSendRep extends Reps {
    public boolean status;
}

package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to a firmware file info. */
public class OTAFileRep extends Reps {
    public int state;
    public int alreadyLength;
    public int alreadyCRC32;
}

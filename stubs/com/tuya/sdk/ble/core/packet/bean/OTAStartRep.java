package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to a firmware upgrade request. */
public class OTAStartRep extends Reps {
    public boolean allowUpdate;
    public int otaVersion;
    public int maxLimit;
}

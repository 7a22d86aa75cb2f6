package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a frame from a device: its code, sequence number and reply. */
public class Ret {
    public int code;
    public int sn;
    public Reps reps;
}

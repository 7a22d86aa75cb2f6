package com.tuya.sdk.sigmesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh control message, with its source and destination addresses. */
public class ControlMessage extends Message {
    private byte[] src;
    private byte[] dst;

    public byte[] getSrc() {
        return src;
    }

    public byte[] getDst() {
        return dst;
    }
}

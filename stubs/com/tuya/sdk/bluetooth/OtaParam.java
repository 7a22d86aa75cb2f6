package com.tuya.sdk.bluetooth;

/** The SDK's firmware upgrade parameters of this package, missing from the tree: what the protocol delegates read. */
public class OtaParam {
    public int fileType;
    public String version;
    public byte[] firmware;
    public byte[] fileData;
}

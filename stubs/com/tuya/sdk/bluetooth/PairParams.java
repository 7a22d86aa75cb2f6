package com.tuya.sdk.bluetooth;

/** The SDK's pairing parameters of this package, missing from the tree: what the protocol delegates read. */
public class PairParams {
    public String key;
    public String token;
    public boolean isV2;
    public boolean useDefaultKey;
    public boolean needExtra;
    public String pairToken;
    public boolean secureMode;
}

package com.tuya.sdk.bluetooth;

/** The SDK's pairing result of this package, missing from the tree: the protocol delegates set one of the two flags. */
public class PairResult {
    public boolean success;
    public boolean bindStatus;
}

package com.tuya.sdk.sigmesh.util;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh address as its two bytes. */
public class AddressArray {
    private byte[] address;

    public byte[] getAddress() {
        return address;
    }
}

package com.tuya.sdk.bluetooth;

/** The SDK's base of the mesh payloads of this package, missing from the tree: what AddressListAction overrides. */
public abstract class PayloadProvider {
    public abstract byte[] getPayload();

    public abstract int getType();
}

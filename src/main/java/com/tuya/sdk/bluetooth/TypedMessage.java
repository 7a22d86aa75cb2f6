/*
 * A MeshConfigMessage with no payload (buildPayload returns null), whose getFlags returns 32841
 * and getOpcode returns 32842.
 */
package com.tuya.sdk.bluetooth;

public class TypedMessage extends MeshConfigMessage {
    public static final int TYPE_PRIMARY = 32841;
    public static final int TYPE_SECONDARY = 32842;

    public TypedMessage(String str, BaseAction.Callback callback, MeshCallback meshCallback) {
        super(str, callback, meshCallback);
    }

    @Override
    public byte[] buildPayload() {
        return null;
    }

    @Override
    public int getFlags() {
        return TYPE_PRIMARY;
    }

    @Override
    public int getOpcode() {
        return TYPE_SECONDARY;
    }

    public TypedMessage() {
    }
}

package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the network came up or went down. */
public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}

package com.tuya.smart.android.ble.builder;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): which BLE device to connect or drop, and how firmly. */
public class BleConnectBuilder {
    public enum Level {
        FORCE
    }

    private String devId;
    private Level level;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }
}

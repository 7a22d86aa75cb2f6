package com.tuya.smart.android.ble.builder;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): which BLE device to connect or drop, and how firmly. */
public class BleConnectBuilder {
    public enum Level {
        NORMAL,
        FORCE
    }

    /** Where the device was last seen, when its caller knows. */
    public static class ExtInfo {
        public String address;
        public int deviceType = -1;
    }

    private String devId;
    private Level level;
    private boolean directConnect;
    private boolean autoConnect;
    private int scanTimeout;
    private ExtInfo extInfo;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }
}

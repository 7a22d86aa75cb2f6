package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device whose online state changed. */
public class DeviceOnlineStatusEventModel {
    private final String devId;

    public DeviceOnlineStatusEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}

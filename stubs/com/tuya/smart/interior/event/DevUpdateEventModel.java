package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device (gateway) whose dps or state changed. */
public class DevUpdateEventModel {
    private final String devId;
    private final String dps;

    public DevUpdateEventModel(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    /** the gateway's id: the device itself */
    public String getGwId() {
        return devId;
    }
}

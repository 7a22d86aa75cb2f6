package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): dps that a device reported, as JSON. */
public class DeviceDpsUpdateEventModel {
    private final String devId;
    private final String dps;

    public DeviceDpsUpdateEventModel(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }
}

package com.tuya.smart.interior.event;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device (by devId, or by its
 * numeric id) that was removed (mode 1), whose info changed (mode 2), or another change (mode 0).
 */
public class DeviceUpdateEventModel {
    private final String devId;
    private final long id;
    private final String status;
    private final int mode;

    public DeviceUpdateEventModel(String devId, String status, int mode) {
        this.devId = devId;
        this.id = -1L;
        this.status = status;
        this.mode = mode;
    }

    public DeviceUpdateEventModel(long id, String status, int mode) {
        this.devId = null;
        this.id = id;
        this.status = status;
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public int getMode() {
        return mode;
    }
}

package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a dp command published to a device, by cloud or not. */
public class DpUpdateEventModel {
    private final String devId;
    private final String dp;
    private final boolean cloud;

    public DpUpdateEventModel(String devId, String dp, boolean cloud) {
        this.devId = devId;
        this.dp = dp;
        this.cloud = cloud;
    }

    public String getDevId() {
        return devId;
    }

    public String getDp() {
        return dp;
    }
}

package com.tuya.smart.interior.event;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): dps of a Zigbee sub-device: its
 * gateway (the mesh), its node id, its own devId.
 */
public class ZigbeeSubDevDpUpdateEventModel {
    private final String meshId;
    private final String nodeId;
    private final String devId;
    private final int iotType;
    private final String dps;
    private final boolean cloud;

    public ZigbeeSubDevDpUpdateEventModel(String meshId, String nodeId, String devId, int iotType, String dps, boolean cloud) {
        this.meshId = meshId;
        this.nodeId = nodeId;
        this.devId = devId;
        this.iotType = iotType;
        this.dps = dps;
        this.cloud = cloud;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }
}

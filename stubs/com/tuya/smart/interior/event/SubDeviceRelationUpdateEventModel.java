package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a sub-device that joined or left its parent (the mesh). */
public class SubDeviceRelationUpdateEventModel {
    private final String type;
    private final String devId;
    private final String meshId;

    public SubDeviceRelationUpdateEventModel(String type, String subDevId, String parentDevId) {
        this.type = type;
        this.devId = subDevId;
        this.meshId = parentDevId;
    }

    public String getType() {
        return type;
    }

    public String getDevId() {
        return devId;
    }

    public String getMeshId() {
        return meshId;
    }
}

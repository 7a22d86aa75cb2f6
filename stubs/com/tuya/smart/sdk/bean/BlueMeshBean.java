package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a Bluetooth mesh. */
public class BlueMeshBean {
    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}

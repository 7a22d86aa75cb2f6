package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 35, a mesh added to or changed in a home. */
public class MQ_35_MeshUpdateBean {
    private long homeId;
    private String meshId;
    private boolean meshAdd;

    public long getHomeId() {
        return homeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public boolean isMeshAdd() {
        return meshAdd;
    }
}

package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 4: dps of a node of a mesh. */
public class MQ_4_MeshDpUpdateBean {
    private String meshId;
    private String devId;
    private String cid;
    private int type;
    private String dps;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }
}

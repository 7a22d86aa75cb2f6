package com.tuya.smart.interior.device.confusebean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 25: the nodes of a mesh that came online or went offline. */
public class MQ_25_MeshOnlineStatusUpdateBean {
    private String meshId;
    private String devId;
    private List<String> online;
    private List<String> offline;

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

    public List<String> getOnline() {
        return online;
    }

    public void setOnline(List<String> online) {
        this.online = online;
    }

    public List<String> getOffline() {
        return offline;
    }

    public void setOffline(List<String> offline) {
        this.offline = offline;
    }
}

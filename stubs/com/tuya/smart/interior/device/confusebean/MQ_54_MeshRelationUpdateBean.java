package com.tuya.smart.interior.device.confusebean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 54, a change of a mesh's relation list. */
public class MQ_54_MeshRelationUpdateBean {
    private String meshId;
    private List<String> cids;
    private int type;

    public String getMeshId() {
        return meshId;
    }

    public List<String> getCids() {
        return cids;
    }

    public int getType() {
        return type;
    }
}

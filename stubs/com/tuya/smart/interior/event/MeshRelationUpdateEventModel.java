package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the nodes (comma-separated node ids) of a mesh that changed. */
public class MeshRelationUpdateEventModel {
    private final String meshId;
    private final String cids;

    public MeshRelationUpdateEventModel(String meshId, String cids) {
        this.meshId = meshId;
        this.cids = cids;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getCids() {
        return cids;
    }
}

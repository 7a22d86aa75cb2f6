package com.tuya.sdk.bluetooth;

import com.tuya.sdk.bluemesh.bean.MeshRelationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's cache of this package of the mesh relation lists, missing from the tree (MeshSessionManager fills it).
 * Kept in memory; nothing in the tree listens for its changes.
 */
public class MeshRelationCache {
    private static final MeshRelationCache INSTANCE = new MeshRelationCache();

    private final Map<String, Map<String, List<MeshRelationBean>>> relations = new HashMap<>();

    public static MeshRelationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putMeshRelations(String meshId, Map<String, List<MeshRelationBean>> relationMap) {
        relations.put(meshId, relationMap);
    }

    public void notifyMeshRelationsChanged(String meshId) {
    }
}

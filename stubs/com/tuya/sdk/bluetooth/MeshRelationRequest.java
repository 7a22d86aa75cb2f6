package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * The SDK's cloud request of this package for a mesh's relation list, missing from the tree (MeshSessionManager calls
 * it). The API's name is not in the tree; the Tuya cloud is not rebuilt, so the request fails as Business says.
 */
public class MeshRelationRequest extends Business {
    private static final String API_MESH_RELATION_LIST = "mesh.relation.list";

    public void getMeshRelationList(String meshId, ResultListener<Map<String, String>> listener) {
        ApiParams params = new ApiParams(API_MESH_RELATION_LIST, "1.0");
        params.putPostData("meshId", meshId);
        asyncHashMap(params, String.class, listener);
    }
}

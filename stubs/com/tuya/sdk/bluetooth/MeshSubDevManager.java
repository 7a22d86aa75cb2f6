package com.tuya.sdk.bluetooth;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The SDK's list of this package of a mesh's sub-devices, missing from the tree (SubDevDpsParser asks it). The mesh
 * engine is not rebuilt: no sub-device is known.
 */
public class MeshSubDevManager {
    public MeshSubDevManager(String meshId) {
    }

    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        return null;
    }
}

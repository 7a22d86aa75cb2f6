package com.tuya.sdk.hardware;

/**
 * The SDK's cache of device keys and relations of this package, missing from the tree: written from its callers
 * (MultiEzSearchPresenter, SubDevActivatorImpl, Protocol34ResponseHandler). Nothing in the tree reads back a new
 * device's key, a mesh's gateway or a gateway's new sub-devices, so the stand-in keeps none; no frame is taken for a
 * repeat.
 */
public class DeviceKeyCache {
    public static void saveTokenKey(long key, String devId) {
    }

    public static void saveMeshGateway(String meshId, String gwId) {
    }

    public static void onSubDevFound(String gwId, String subDevId) {
    }

    /** whether the device's frame with these sequence numbers was seen before */
    public boolean checkAndUpdate(String devId, int s, int o) {
        return false;
    }
}

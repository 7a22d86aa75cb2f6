package com.tuya.sdk.bluetooth;

import java.util.List;

/**
 * The SDK's sink of this package for what a mesh reports (data points, online state, relations, the MQTT link),
 * missing from the tree: written from its callers (SubDevDpsParser, MeshSessionManager). The mesh engine and the device
 * lists it would update are not rebuilt: a report goes nowhere.
 */
public class DeviceDpsReporter {
    public static void reportDps(String meshId, String nodeId, String cid, int type, String dps) {
    }

    public static void onMeshDpUpdate(String meshId, String cid, String devId, int type, String dps) {
    }

    public static void onMeshOnlineStatusUpdate(String meshId, String devId, List<String> online, List<String> offline) {
    }

    public static void onMeshRawReport(String meshId, String raw) {
    }

    public static void onMeshBatchReport(String topicId, List<Object> reports) {
    }

    public static void onMeshAdd(long homeId, String meshId) {
    }

    public static void onMeshRelationUpdate(String meshId, List<String> cids, int type) {
    }

    public static void onMqttConnectStatusChanged(boolean connected) {
    }
}

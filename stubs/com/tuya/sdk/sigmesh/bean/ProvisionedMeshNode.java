package com.tuya.sdk.sigmesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a provisioned SIG mesh node, its address and keys. */
public class ProvisionedMeshNode {
    private String meshName;
    private String nodeMac;
    private String nodeName;
    private int unicastAddress;
    private byte[] deviceKey;
    private byte[] appKey;

    public static ProvisionedMeshNode createDefaultMeshNode(String meshName, String mac, String name, int unicastAddress,
                                                            byte[] deviceKey, byte[] appKey) {
        ProvisionedMeshNode node = new ProvisionedMeshNode();
        node.meshName = meshName;
        node.nodeMac = mac;
        node.nodeName = name;
        node.unicastAddress = unicastAddress;
        node.deviceKey = deviceKey;
        node.appKey = appKey;
        return node;
    }

    public String getNodeMac() {
        return nodeMac;
    }
}

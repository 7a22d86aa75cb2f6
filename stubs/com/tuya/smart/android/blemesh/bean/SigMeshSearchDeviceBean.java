package com.tuya.smart.android.blemesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh device that a scan found. */
public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private int type;
    private MeshBeacon meshBeacon;
    private String category;

    public void setType(int type) {
        this.type = type;
    }

    public void setMeshBeacon(MeshBeacon meshBeacon) {
        this.meshBeacon = meshBeacon;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

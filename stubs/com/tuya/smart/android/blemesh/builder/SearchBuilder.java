package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;

import java.util.UUID;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a mesh search: the mesh, the services, how long and who hears it. */
public class SearchBuilder {
    private String meshName;
    private UUID[] serviceUUIDs;
    private int timeOut;
    private ITuyaBlueMeshSearchListener listener;

    public String getMeshName() {
        return meshName;
    }

    public UUID[] getServiceUUIDs() {
        return serviceUUIDs;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ITuyaBlueMeshSearchListener getTuyaBlueMeshSearchListener() {
        return listener;
    }
}

package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a Bluetooth SIG mesh. */
public class SigMeshBean extends BlueMeshBean {
    private String name;
    private String appkey;

    public String getName() {
        return name;
    }

    public String getAppkey() {
        return appkey;
    }
}

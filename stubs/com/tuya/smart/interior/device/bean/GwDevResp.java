package com.tuya.smart.interior.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device that joined with a pairing token, as the cloud describes it. */
public class GwDevResp {
    public boolean isOnline;
    private String id;
    private String gwId;
    private String meshId;

    public boolean getIsOnline() {
        return isOnline;
    }

    public String getId() {
        return id;
    }

    public String getGwId() {
        return gwId;
    }

    public String getMeshId() {
        return meshId;
    }
}

package com.tuya.sdk.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's OTA state, as an event. */
public class OtaUpdateEventBean {
    private final String devId;
    private final int status;
    private final Integer version;
    private final String devType;
    private final String updateDpStr;

    public OtaUpdateEventBean(String devId, int status, Integer version, String devType, String updateDpStr) {
        this.devId = devId;
        this.status = status;
        this.version = version;
        this.devType = devType;
        this.updateDpStr = updateDpStr;
    }
}

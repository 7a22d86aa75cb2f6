package com.tuya.sdk.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a firmware update confirmed, as an event. */
public class RomUpdateConfirmEventBean {
    private final String devId;
    private final String version;

    public RomUpdateConfirmEventBean(String devId, String version) {
        this.devId = devId;
        this.version = version;
    }
}

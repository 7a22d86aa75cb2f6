package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 29, a mesh's raw report. */
public class MQ_29_MeshRawReportBean {
    private String meshId;
    private String raw;

    public String getMeshId() {
        return meshId;
    }

    public String getRaw() {
        return raw;
    }
}

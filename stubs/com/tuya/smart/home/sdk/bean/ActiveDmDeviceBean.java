package com.tuya.smart.home.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's answer to a device's activation, as the SDK pieces in the tree read it. */
public class ActiveDmDeviceBean {
    private String resultCode;
    private String devId;
    private String localKey;
    private String secKey;
    private String schema;
    private String schemaId;
    private int capability;
    private boolean resetFactory;
    private String timeZone;
    private String stdTimeZone;
    private String dstIntervals;

    public String getResultCode() {
        return resultCode;
    }

    public String getDevId() {
        return devId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getSecKey() {
        return secKey;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public int getCapability() {
        return capability;
    }

    public boolean getResetFactory() {
        return resetFactory;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getStdTimeZone() {
        return stdTimeZone;
    }

    public String getDstIntervals() {
        return dstIntervals;
    }
}

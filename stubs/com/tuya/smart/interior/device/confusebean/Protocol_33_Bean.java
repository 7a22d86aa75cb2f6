package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT protocol 33: a gateway's report of a sub-device that failed to join. */
public class Protocol_33_Bean {
    private String gwId;
    private String uuid;
    private String errorCode;

    public String getGwId() {
        return gwId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

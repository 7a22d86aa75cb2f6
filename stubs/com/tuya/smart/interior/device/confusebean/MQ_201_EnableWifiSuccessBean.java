package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 201: a gateway's answer to opening its pairing window. */
public class MQ_201_EnableWifiSuccessBean {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}

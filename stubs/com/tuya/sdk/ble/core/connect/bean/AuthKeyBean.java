package com.tuya.sdk.ble.core.connect.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's auth key for a device to pair, or why it gives none. */
public class AuthKeyBean {
    public String encryptedAuthKey;
    public String random;
    private String devId;
    private String name;
    private String iconUrl;
    private String errorCode;
    private String errorMsg;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

package com.tuya.smart.android.network.http;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a cloud answer's error code and message. */
public class BusinessResponse {
    private String errorCode;
    private String errorMsg;

    public BusinessResponse() {
    }

    public BusinessResponse(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** an answer without an error code succeeded */
    public Boolean getSuccess() {
        return errorCode == null;
    }
}

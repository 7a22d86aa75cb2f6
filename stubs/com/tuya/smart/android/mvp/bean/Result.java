package com.tuya.smart.android.mvp.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a result sent in a handler message: what came, or an error code. */
public class Result {
    public String errorCode;
    public Object obj;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

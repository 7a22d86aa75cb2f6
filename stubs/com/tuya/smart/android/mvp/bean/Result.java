package com.tuya.smart.android.mvp.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a result that a handler message carries. */
public class Result {
    private final Object obj;

    public Result(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}

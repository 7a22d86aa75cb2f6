package com.tuya.sdk.config.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public class InitKeyBean {
    private String initKey;

    public String getInitKey() {
        return initKey;
    }
}

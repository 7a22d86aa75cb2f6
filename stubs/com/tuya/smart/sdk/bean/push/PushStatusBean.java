package com.tuya.smart.sdk.bean.push;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class PushStatusBean {
    private String isPushEnable;

    public PushStatusBean(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }

    /** "1" on, "0" off */
    public String getIsPushEnable() {
        return isPushEnable;
    }
}

package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public class TuyaGwSubDevActivatorBuilder {
    private String devId;
    private String subDevMac;
    private long timeOut;
    private ITuyaSmartActivatorListener listener;

    /** the gateway's */
    public String getDevId() {
        return devId;
    }

    public String getSubDevMac() {
        return subDevMac;
    }

    /** in milliseconds */
    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}

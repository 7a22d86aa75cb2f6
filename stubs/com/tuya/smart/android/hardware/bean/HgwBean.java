package com.tuya.smart.android.hardware.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a gateway found on the local network: its id, mode and whether it is activated. */
public class HgwBean {
    private String gwId;
    private int mode;
    private int active;

    public String getGwId() {
        return gwId;
    }

    public int getMode() {
        return mode;
    }

    public int getActive() {
        return active;
    }
}

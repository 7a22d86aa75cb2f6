package com.tuya.smart.home.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's environment secret that a device is given with its Wi-Fi. */
public class EnvBean {
    private String secket;

    public String getSecket() {
        return secket;
    }
}

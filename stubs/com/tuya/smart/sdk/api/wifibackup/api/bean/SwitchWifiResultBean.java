package com.tuya.smart.sdk.api.wifibackup.api.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's answer to a network switch (resCode 1: done). */
public class SwitchWifiResultBean {
    public int resCode;
}

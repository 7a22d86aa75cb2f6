package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): what a BLE+Wi-Fi device tells of itself when it is paired, as the SDK pieces in the tree read it. */
public class BleWiFiDeviceBean {
    public String devId;
    public String encryptedAuthKey;
    public String productKey;
    public String productKeyStr;
    public String softVer;
    public String protocolVer;
    public String baselineVer;
    public String cadVer;
    public String cdVer;
    public int devAttribute;
    public boolean needSchema;
    public int packetMaxSize;
    public boolean optionsIsFK;
    public int optionsOtaChannel;
    public String optionsUdf;
    public String modulesSoftVer;
    public int modulesOtaChannel;
    public boolean modulesOnline;
}

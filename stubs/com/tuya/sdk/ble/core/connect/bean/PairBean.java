package com.tuya.sdk.ble.core.connect.bean;

import android.text.TextUtils;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): what BaseWifiBleConnect knows of the device it pairs. */
public class PairBean {
    public String address;
    public int deviceType;
    public String uuid;
    public String devId;
    public String oldDevId;
    public String devName;
    public String productId;
    public String loginKey;
    public String authKey;
    public String serverAuthKey;
    public boolean newAuthKey;
    public byte[] srand;
    public String dv;
    public String pv;
    public boolean isPaired;
    public boolean isBind;
    public boolean isShare;
    public boolean isForce;
    public Map<String, Object> params;

    /** A device with no devId yet has not been configured. */
    public boolean isNoConfig() {
        return TextUtils.isEmpty(devId);
    }
}

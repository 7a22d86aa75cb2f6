package com.tuya.sdk.device.wifibackup.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's public key for the Wi-Fi credentials. */
public class WifiSecureBean {
    public String pubkey;
}

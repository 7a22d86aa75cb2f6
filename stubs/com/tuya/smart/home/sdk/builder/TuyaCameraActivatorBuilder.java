package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class TuyaCameraActivatorBuilder {
    private String ssid;
    private String password;
    private String token;
    private long timeOut;
    private ITuyaSmartCameraActivatorListener listener;

    /** the stand-in needs no context */
    public TuyaCameraActivatorBuilder setContext(Context context) {
        return this;
    }

    /** the Wi-Fi that the camera joins */
    public TuyaCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public TuyaCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    /** the pairing token of the account that the camera joins */
    public TuyaCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /** in seconds */
    public TuyaCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaCameraActivatorBuilder setListener(ITuyaSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartCameraActivatorListener getListener() {
        return listener;
    }
}

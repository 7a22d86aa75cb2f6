package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface IDevListener {
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}

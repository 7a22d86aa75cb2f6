package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface WifiSignalListener {
    /** the strength of the device's Wi-Fi, in percent */
    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}

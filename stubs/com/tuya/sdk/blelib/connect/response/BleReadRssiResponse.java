package com.tuya.sdk.blelib.connect.response;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of an RSSI read, 0 for success, with the RSSI. */
public interface BleReadRssiResponse {
    void onResponse(int code, Integer rssi);
}

package com.tuya.sdk.blelib.connect.response;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of a write, 0 for success. */
public interface BleWriteResponse {
    void onResponse(int code);
}

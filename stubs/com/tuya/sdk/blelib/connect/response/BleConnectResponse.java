package com.tuya.sdk.blelib.connect.response;

import com.tuya.sdk.blelib.model.BleGattProfile;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of a connect, 0 for success, with the device's services. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}

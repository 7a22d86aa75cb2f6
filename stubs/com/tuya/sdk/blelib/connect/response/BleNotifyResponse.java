package com.tuya.sdk.blelib.connect.response;

import java.util.UUID;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of a notify registration, 0 for success, then each notification. */
public interface BleNotifyResponse {
    void onNotify(String address, UUID serviceUuid, UUID characterUuid, byte[] value);

    void onResponse(int code);
}

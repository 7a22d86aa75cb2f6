package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK's requests are TuyaApiParams. */
public class ApiParams extends TuyaApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}

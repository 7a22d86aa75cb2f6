package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the answer to a blocking cloud request: the response and the data it carried. */
public class BusinessResult<T> {
    private final BusinessResponse response;
    private final T bizResult;

    public BusinessResult(BusinessResponse response, T bizResult) {
        this.response = response;
        this.bizResult = bizResult;
    }
}

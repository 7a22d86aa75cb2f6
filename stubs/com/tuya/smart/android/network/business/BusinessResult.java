package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a cloud request's answer and its result, for a request made on the caller's thread. */
public class BusinessResult<T> {
    private final BusinessResponse bizResponse;
    private final T bizResult;

    public BusinessResult(BusinessResponse bizResponse, T bizResult) {
        this.bizResponse = bizResponse;
        this.bizResult = bizResult;
    }

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }
}

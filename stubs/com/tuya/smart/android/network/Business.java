package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T data, String apiName);

        void onSuccess(BusinessResponse response, T data, String apiName);
    }
}

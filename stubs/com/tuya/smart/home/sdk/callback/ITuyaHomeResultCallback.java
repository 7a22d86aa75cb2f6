package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaHomeResultCallback {
    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}

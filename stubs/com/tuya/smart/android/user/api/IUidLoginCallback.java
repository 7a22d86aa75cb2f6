package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface IUidLoginCallback {
    void onSuccess(User user, long homeId);

    void onError(String code, String error);
}

package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}

package com.tuya.smart.sdk.api;

import android.content.Context;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface INeedLoginListener {
    void onNeedLogin(Context context);
}

package com.tuya.smart.interior.hardware;

import android.content.Context;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaWiredConfig {
    void startConfig(Context context, String devId, String token);

    void startConfig(Context context, String devId, String token, String initKey);

    void stopConfig();
}

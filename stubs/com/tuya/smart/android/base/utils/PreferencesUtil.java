package com.tuya.smart.android.base.utils;

import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): strings kept in the app's preferences. */
public class PreferencesUtil {
    private static final String PREFS = "tuya_sdk";

    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getApplication().getSharedPreferences(PREFS, 0);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

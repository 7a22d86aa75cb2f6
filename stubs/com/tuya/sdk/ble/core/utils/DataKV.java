package com.tuya.sdk.ble.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaBaseSdk;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE stack's small key-value store, in the app's preferences. */
public class DataKV {
    public static final DataKV INSTANCE = new DataKV();

    public void saveV(String key, String value) {
        SharedPreferences preferences = TuyaBaseSdk.getApplication().getSharedPreferences("ble_data_kv", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}

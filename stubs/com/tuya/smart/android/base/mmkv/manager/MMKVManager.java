package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a named key-value store; here the app's preferences of that name. */
public class MMKVManager {
    private final SharedPreferences preferences;

    public MMKVManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A copy of the stored set, which the caller may change. */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return new HashSet<>(preferences.getStringSet(key, defValues));
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }
}

package com.tuya.smart.android.common.utils;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK's cache of values by key.
 * Nothing in the tree puts a value into it, so no key is found.
 */
public class TuyaCache {
    private static final TuyaCache INSTANCE = new TuyaCache();

    public static TuyaCache getInstance() {
        return INSTANCE;
    }

    public Object getKey(String key) {
        return null;
    }
}

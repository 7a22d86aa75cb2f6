/*
 * Both methods go through one static Gson with default settings, created once when the class
 * loads.
 */
package com.fenrofen.sdk.utils;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}

package com.tuya.sdk.blelib.utils;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): blank is null, empty or white space. */
public class StringUtils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}

package com.tuya.sdk.blelib.utils;

import java.util.Locale;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): String.format in a fixed locale. */
public class WtUtil {
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}

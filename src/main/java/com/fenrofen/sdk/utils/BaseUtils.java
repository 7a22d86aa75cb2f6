package com.fenrofen.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 in one line, as the signatures and the ONVIF password are sent.
 */
public class BaseUtils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line. The default would break it every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String getEncodedString(String text) {
        // null text gives an empty string, not an exception.
        return text == null ? "" : encode(text.getBytes(StandardCharsets.UTF_8));
    }
}

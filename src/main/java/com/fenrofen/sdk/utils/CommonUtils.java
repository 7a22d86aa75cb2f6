package com.fenrofen.sdk.utils;

import android.content.Context;

/**
 * The text a request failure shows the user, by the HTTP status it ended with (0: no reply).
 */
public class CommonUtils {

    public static String getRequestDesc(Context context, int httpCode) {
        // 0 means no HTTP reply arrived at all. Codes below 500, other than 0, get the plain text.
        if (httpCode == 0) {
            return "The network is unavailable, please check your network settings.";
        }
        if (httpCode >= 500) {
            return "The server is busy, please try again later (" + httpCode + ").";
        }
        return "The request failed (" + httpCode + ").";
    }
}

package com.tuya.sdk.device.stat;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK's statistics are not rebuilt, an event is logged. */
public class StatUtils {
    public static void trackEvent(String eventName, Map<String, String> params) {
        L.d("StatUtils", eventName + " " + params);
    }
}

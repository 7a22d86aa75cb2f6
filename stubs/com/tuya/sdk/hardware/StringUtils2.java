package com.tuya.sdk.hardware;

import android.text.TextUtils;

/** The SDK's string helper of this package, missing from the tree: written from its caller (MultiModeActivatorService). */
public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}

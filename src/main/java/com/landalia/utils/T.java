/*
 * Shows toasts: short or long ones from a string resource or from text, and one whose duration the
 * caller gives.
 */
package com.landalia.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The duration goes to Toast.makeText unchanged, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}

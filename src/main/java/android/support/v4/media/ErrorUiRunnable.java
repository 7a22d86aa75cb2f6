package android.support.v4.media;

import android.util.Log;

/**
 * Small helpers that the app's code calls under this name: a log line with a number, and the key
 * made of two names.
 */
public class ErrorUiRunnable {

    public static void w(String text, int value, String tag) {
        Log.w(tag, text + value);
    }

    public static String joinKey(String first, String second) {
        return first + "_" + second;
    }
}

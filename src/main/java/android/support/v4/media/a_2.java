package android.support.v4.media;

import android.util.Log;

/**
 * Small helpers that the app's code calls under this name: a log line of two parts.
 */
public class a_2 {

    public static void y(String text, String value, String tag) {
        Log.i(tag, text + value);
    }
}

package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Small helpers of the app: an Intent for an action, the trimmed text of a field, starting a
 * screen with one extra, a map of the pairs given.
 */
public class AppUtils {

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    public static String getTrimmedText(EditText editText) {
        // getText() must not return null. Leading and trailing whitespace is removed.
        return editText.getText().toString().trim();
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * If key1 equals key2, value2 wins and the map holds one pair.
     */
    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}

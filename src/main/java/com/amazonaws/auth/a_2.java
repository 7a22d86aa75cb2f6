package com.amazonaws.auth;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Small helpers that the app's code calls under this name: an Intent for an action, the trimmed
 * text of a field, starting a screen with one extra, a map of the pairs given.
 */
public class a_2 {

    public static Intent b(String action) {
        return new Intent(action);
    }

    public static String l(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static void x(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static HashMap<String, String> s(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}

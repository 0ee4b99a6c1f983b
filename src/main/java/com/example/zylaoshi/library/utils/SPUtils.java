/*
 * A static wrapper over one private SharedPreferences file, in which any get or put before init
 * throws a NullPointerException.
 */
package com.example.zylaoshi.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network module's own preferences (the session cookie among them). init runs once from the
 * application before any request.
 */
public class SPUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zylaoshi_library", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // Reads strings only: the default is cast to String, so a default of another type throws
        // ClassCastException.
        return (T) preferences.getString(key, (String) defaultValue);
    }

    public static void put(String key, String value) {
        // apply writes to memory at once and to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}

/*
 * Wraps one private SharedPreferences file opened through the application context. getInstance
 * builds a new wrapper on every call, but all wrappers read and write the same file.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the app keeps for itself, in the "app_preferences" file. */
public class PreferencesHelper {
    private final SharedPreferences prefs;

    private PreferencesHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance(Context context) {
        return new PreferencesHelper(context);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}

/*
 * Provides one process-wide store over a private SharedPreferences file. Strings and longs are
 * stored directly; any Serializable is written with Java serialization and kept as a Base64 string
 * under its key.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's own settings file; objects are kept serialized.
 */
public class AppPreferences {

    /**
     * Built from the first caller's context; later contexts are ignored.
     */
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // The application context is used, so the singleton does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously; reads in this process see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** The long kept under the key, 0 when none. */
    public long getLong2(String key) {
        // A stored 0 and a missing key give the same result.
        return preferences.getLong(key, 0L);
    }

    public void putObject(String key, Serializable value) {
        // A null value removes the key, so getObject then returns its default.
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line; getObject decodes it with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // If serialization fails (for example, on a field that is not serializable), the value
            // is only logged and the old stored value stays.
            LogUtils.warn("AppPreferences", "not saved: " + key);
        }
    }

    public Object getObject(String key, Object defaultValue) {
        String text = preferences.getString(key, null);
        // No entry, so the default is returned.
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Text that cannot be decoded or read back as an object gives the default instead of
            // an exception.
            return defaultValue;
        }
    }
}

/*
 * Reads the message type from GeneralSettings on every call. Nothing is cached here, and each
 * getInstance gives a new wrapper over the context passed to it.
 */
package com.mm.android.direct.settings.preference;

import android.content.Context;

import com.mm.android.direct.prefs.GeneralSettings;

/**
 * The message screen's settings. The message type (0 all, 1 camera, 2 door, 3 alarm) is the local
 * message filter kept in GeneralSettings.
 */
public class SettingsPreferences {
    private final Context context;

    private SettingsPreferences(Context context) {
        this.context = context;
    }

    public static SettingsPreferences getInstance(Context context) {
        // There is no shared instance: every call builds a new object holding the given context.
        return new SettingsPreferences(context);
    }

    public int getMessageType() {
        return GeneralSettings.getInstance(context).getLocalMessageFilterType();
    }
}

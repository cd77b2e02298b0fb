/*
 * Writes the given auth mode straight into the PasswordSettings instance for this context. The
 * context is its only state.
 */
package com.mm.android.direct.more.model;

import android.content.Context;

import com.mm.android.direct.prefs.PasswordSettings;

/** Keeps the chosen auth mode (0 safe, 1 compatible) with the app password settings. */
public class ChangeAuthModeModel implements IChangeAuthModeModel {
    private final Context context;

    public ChangeAuthModeModel(Context context) {
        this.context = context;
    }

    @Override
    public void setAuthMode(int authMode) {
        PasswordSettings.getInstance(context).setAuthMode(authMode);
    }
}

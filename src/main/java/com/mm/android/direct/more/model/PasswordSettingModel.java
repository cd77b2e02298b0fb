/*
 * Keeps no state beyond the PasswordSettings instance taken once in the constructor. Every call
 * reads or writes that instance at once, and nothing is cached here.
 */
package com.mm.android.direct.more.model;

import android.content.Context;

import com.mm.android.direct.prefs.PasswordSettings;

/**
 * The app password as the start checks it (PasswordSettings, "dss_password"): the level is the
 * "isOpen" state (1 asks for the password at start), "enabled" tells that the stored password is
 * AES-encrypted, and the length is the auth mode that the password screen shows.
 */
public class PasswordSettingModel implements IPasswordSettingModel {
    private final PasswordSettings settings;

    public PasswordSettingModel(Context context) {
        settings = PasswordSettings.getInstance(context);
    }

    @Override
    public String getPassword() {
        return settings.getPassword();
    }

    @Override
    public void setPassword(String password) {
        settings.setPassword(password);
    }

    @Override
    public int getPasswordLevel() {
        return settings.getOpenState();
    }

    @Override
    public void setPasswordLevel(int level) {
        settings.setOpenState(level);
    }

    @Override
    public boolean isPasswordEnabled() {
        return settings.isAes();
    }

    @Override
    public void setPasswordEnabled(boolean enabled) {
        settings.setAes(enabled);
    }

    @Override
    public int getPasswordLength() {
        // Reads the same auth mode setting that ChangeAuthModeModel.setAuthMode writes; this model
        // offers no setter for it.
        return settings.getAuthMode();
    }
}

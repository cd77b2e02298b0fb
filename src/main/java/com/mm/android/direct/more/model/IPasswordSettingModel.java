/*
 * Get and set pairs for the stored app password, its level and its enabled flag, plus a length
 * that can only be read.
 */
package com.mm.android.direct.more.model;

public interface IPasswordSettingModel {
    String getPassword();

    void setPassword(String password);

    int getPasswordLevel();

    void setPasswordLevel(int level);

    boolean isPasswordEnabled();

    void setPasswordEnabled(boolean enabled);

    int getPasswordLength();
}

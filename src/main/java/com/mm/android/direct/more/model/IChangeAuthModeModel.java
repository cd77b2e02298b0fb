/*
 * A single call for storing an auth mode; ChangeAuthModeModel keeps it in PasswordSettings.
 */
package com.mm.android.direct.more.model;

public interface IChangeAuthModeModel {
    void setAuthMode(int authMode);
}

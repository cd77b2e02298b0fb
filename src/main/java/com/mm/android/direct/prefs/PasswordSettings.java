/*
 * Stores the app password, its open state, an AES flag and an auth mode in the "dss_password"
 * preferences file. The singleton is rebound by each getInstance call, which must come before any
 * accessor. While prefs is unbound, setters do nothing and getters return null, 0 or false.
 */
package com.mm.android.direct.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PasswordSettings
{
	private static class InstanceHolder {
		private static final PasswordSettings INSTANCE = new PasswordSettings();
	}

	private SharedPreferences prefs;

	private PasswordSettings() {
	}

	public static PasswordSettings getInstance(Context context) {
		PasswordSettings lSettings = InstanceHolder.INSTANCE;

		lSettings.prefs = context.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
		return lSettings;
	}

	public String getPassword() {
		// Null both when prefs is unbound and when no password has been stored.
		return (null == prefs ? null : prefs.getString("password", null));
	}

	public void setPassword(String password) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putString("password", password);
			editor.apply();
		}
	}

	public int getOpenState() {
		// 0 is returned when prefs is unbound or the key was never set.
		return (null == prefs ? 0 : prefs.getInt("isOpen", 0));
	}

	public void setOpenState(int isOpen) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("isOpen", isOpen);
			editor.apply();
		}
	}

	public boolean isAes() {
		return (null == prefs ? false : prefs.getBoolean("isAes", false));
	}

	public void setAes(boolean isAes) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("isAes", isAes);
			editor.apply();
		}
	}

	public int getAuthMode() {
		return (null == prefs ? 0 : prefs.getInt("authMode", 0));
	}

	public void setAuthMode(int authMode) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("authMode", authMode);
			// Unlike the other setters here, this one uses commit, so the auth mode is written
			// synchronously.
			editor.commit();
		}
	}
}

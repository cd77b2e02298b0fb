/*
 * Stores general playback and message-filter settings in a separate "dss_general_config"
 * preferences file. The singleton works like the other settings classes: getInstance rebinds prefs
 * with each call and must come first, and unbound prefs makes setters do nothing and getters
 * return fixed defaults. Playback flags are written with apply, and the filter and page values
 * with commit.
 */
package com.mm.android.direct.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class GeneralSettings
{
	private static class InstanceHolder {
		private static final GeneralSettings INSTANCE = new GeneralSettings();
	}

	private SharedPreferences prefs;

	private GeneralSettings() {
	}

	public static GeneralSettings getInstance(Context context) {
		GeneralSettings lSettings = InstanceHolder.INSTANCE;
		lSettings.prefs = context.getSharedPreferences("dss_general_config", Context.MODE_PRIVATE);
		return lSettings;
	}

	public void setAutoPlayback(boolean autoPlayback) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("auto_playback", autoPlayback);
			editor.apply();
		}
	}

	public boolean isAutoPlayback() {
		return (null == prefs ? false : prefs.getBoolean("auto_playback", false));
	}

	public void setMemoryPlay(boolean isMemoryPlay) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("memory_play", isMemoryPlay);
			editor.apply();
		}
	}

	public boolean isMemoryPlay() {
		return (null == prefs ? false : prefs.getBoolean("memory_play", false));
	}

	public void setFirstSetMemoryPlay(boolean firstSetMemoryPlay) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("first_set_memory_play", firstSetMemoryPlay);
			editor.apply();
		}
	}

	public boolean isFirstSetMemoryPlay() {
		// The unbound default is false, but a bound file with no stored value gives true. A
		// first-time check therefore reads true until setFirstSetMemoryPlay stores a value.
		return (null == prefs ? false : prefs.getBoolean("first_set_memory_play", true));
	}

	public void setLocalMessageFilterType(int type) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("local_message_filter_type", type);
			// commit writes to disk synchronously before returning.
			editor.commit();
		}
	}

	public int getLocalMessageFilterType() {
		return (null == prefs ? 0 : prefs.getInt("local_message_filter_type", 0));
	}

	public void setCloudMessageFilterType(int type) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("cloud_message_filter_type", type);
			editor.commit();
		}
	}

	public int getCloudMessageFilterType() {
		return (null == prefs ? 0 : prefs.getInt("cloud_message_filter_type", 0));
	}

	public void setLastPageIndex(int pageIndex) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("last_page_index", pageIndex);
			editor.commit();
		}
	}

	public int getLastPageIndex() {
		// The defaults differ: unbound prefs gives -1, while a missing key in a bound file gives
		// 0.
		return (null == prefs ? -1 : prefs.getInt("last_page_index", 0));
	}
}

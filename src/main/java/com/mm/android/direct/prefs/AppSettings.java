/*
 * Stores app-wide settings in the "dss_config" shared preferences file through one lazily created
 * singleton. Each getInstance call rebinds the shared prefs field, so getInstance must run before
 * any accessor. While prefs is still null, every setter does nothing and every getter returns a
 * fixed default. Most setters write asynchronously with apply, while the message and tip setters
 * use commit. Menu order is saved as colon-joined item ids and the index menu as comma-joined
 * integers, and the getters parse these strings back.
 */
package com.mm.android.direct.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.direct.gdmssphone.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class AppSettings
{
	/**
	 * The JVM creates INSTANCE on first access to this holder class, so creation is lazy and
	 * happens once even across threads.
	 */
	private static class InstanceHolder {
		private static final AppSettings INSTANCE = new AppSettings();
	}

	private SharedPreferences prefs;

	private AppSettings() {
	}

	public static AppSettings getInstance(Context context) {
		AppSettings lSettings = InstanceHolder.INSTANCE;
		// Every call replaces prefs on the one shared instance, so the context passed last is the
		// one all callers use.
		lSettings.prefs = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		return lSettings;
	}

	public void setPtz(int ptz) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("ptz", ptz);
			editor.apply();
		}
	}

	public int getPtz() {
		// 5 is returned both when prefs is unbound and when no value has been stored.
		return (null == prefs ? 5 : prefs.getInt("ptz", 5));
	}

	public void setCaptureMode(int captureMode) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("captureMode", captureMode);
			editor.apply();
		}
	}

	public int getCaptureMode() {
		return (null == prefs ? 0 : prefs.getInt("captureMode", 0));
	}

	public void setPushTime(int pushTime) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("pushTime", pushTime);
			editor.apply();
		}
	}

	public int getPushTime() {
		// -1 marks that no push time has been stored.
		return (null == prefs ? -1 : prefs.getInt("pushTime", -1));
	}

	public void setPrePlaybackTime(int pre_playbackTime) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("prePlaybackTime", pre_playbackTime);
			editor.apply();
		}
	}

	public int getPrePlaybackTime() {
		return (null == prefs ? 5 : prefs.getInt("prePlaybackTime", 5));
	}

	public void setHardDecoding(boolean harddecoding) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("harddecoding", harddecoding);
			editor.apply();
		}
	}

	public boolean isHardDecoding() {
		return (null == prefs ? false : prefs.getBoolean("harddecoding", false));
	}

	public void setDenoise(int denoise) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putInt("denoise", denoise);
			editor.apply();
		}
	}

	public int getDenoise() {
		return (null == prefs ? 5 : prefs.getInt("denoise", 5));
	}

	public void setMenuItemList(List<MenuItem> menuList) {
		if (null != prefs) {
			// Ids 3, 9 and 1 are saved as "3:9:1:", with a trailing colon. An empty list stores
			// "", which getMenuItemList reads as nothing saved.
			String menuItemList = "";
			for (MenuItem item : menuList) {
				menuItemList += item.getId() + ":";
			}
			Editor editor = prefs.edit();
			editor.putString("menuItemList", menuItemList);
			editor.apply();
		}
	}

	public List<MenuItem> getMenuItemList(List<MenuItem> menuList) {
		if (null != prefs) {
			List<MenuItem> menuItemList = new ArrayList<MenuItem>();
			String menuItemStr = prefs.getString("menuItemList", "");
			// With nothing saved, the result is a new list holding menuList in its given order.
			if (menuItemStr.equals("")) {
				menuItemList.addAll(menuList);
			} else {
				boolean cloud = false;
				// split drops the trailing empty token, so "3:9:1:" yields three ids. A token that
				// is not a number makes Integer.valueOf throw NumberFormatException.
				String[] splitStr = menuItemStr.split(":");
				for (int j = 0; j < splitStr.length; j++) {
					if (Integer.valueOf(splitStr[j]) == 9) {
						cloud = true;
					}

					// The result follows the saved order. Saved ids missing from menuList are
					// skipped. Items in menuList whose ids were not saved are left out, except id
					// 9 below.
					for (MenuItem item : menuList) {
						if (item.getId() == Integer.valueOf(splitStr[j])) {
							menuItemList.add(item);
						}
					}
				}

				// append the item with id 9 when the saved order lacks it and a cloud account is needed
				if (!cloud && OEMMoudle.instance().isNeedCloudAccount()) {
					for (MenuItem item : menuList) {
						if (item.getId() == 9) {
							menuItemList.add(item);
						}
					}
				}
			}
			return menuItemList;
		}
		// Unbound prefs returns the caller's own list object, not a new list.
		return menuList;
	}

	public void setIndexMenu(int... indexs) {
		if (null != prefs) {
			StringBuffer builder = new StringBuffer();
			// For arguments 0, 2 and 5 the loop builds "0,2,5,", and the trailing comma is then
			// removed.
			for (int i = 0; i < indexs.length; i++) {
				builder.append(indexs[i]).append(",");
			}
			// At least one index is required, because with none the length is 0 and
			// deleteCharAt(-1) throws.
			builder.deleteCharAt(builder.length() - 1);
			String indexMenu = builder.toString();
			Editor editor = prefs.edit();
			editor.putString("indexMenu", indexMenu);
			editor.apply();
		}
	}

	public int[] getIndexMenu() {
		if (null != prefs) {
			String indexString = prefs.getString("indexMenu", "");
			if (!"".equals(indexString)) {
				// "0,2,5" becomes {0, 2, 5}. Null is returned when prefs is unbound or nothing has
				// been saved.
				String[] indexArr = indexString.split(",");
				int[] indexIntArr = new int[indexArr.length];
				for (int i = 0; i < indexArr.length; i++) {
					indexIntArr[i] = Integer.parseInt(indexArr[i]);
				}
				return indexIntArr;
			}
		}
		return null;
	}

	public void setLastMsg(String msg) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putString("lastMsg", msg);
			// commit writes synchronously and returns a success flag, which is ignored here.
			editor.commit();
		}
	}

	public String getLastMsg() {
		// Null only when prefs is unbound; a missing key gives the empty string.
		return (null == prefs ? null : prefs.getString("lastMsg", ""));
	}

	public void setLastPackageMsg(String lastPackageMsg) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putString("lastPackageMsg", lastPackageMsg);
			editor.commit();

		}
	}

	public String getLastPackageMsg() {
		return (null == prefs ? null : prefs.getString("lastPackageMsg", ""));
	}

	public void setMsgId(String msgId) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putString("msgID", msgId);
			editor.commit();
		}
	}

	public String getMsgId() {
		return (null == prefs ? null : prefs.getString("msgID", ""));
	}

	public void setTipDeviceAdd(boolean isTip) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("tip_device_add", isTip);
			editor.commit();
		}
	}

	public boolean isTipDeviceAdd() {
		// Each tip flag reads false until its setter stores true.
		return (null == prefs ? false : prefs.getBoolean("tip_device_add", false));
	}

	public void setTipPreview(boolean isTip) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("tip_preview", isTip);
			editor.commit();
		}
	}

	public boolean isTipPreview() {
		return (null == prefs ? false : prefs.getBoolean("tip_preview", false));
	}

	public void setTipFav(boolean isTip) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("tip_fav", isTip);
			editor.commit();
		}
	}

	public boolean isTipFav() {
		return (null == prefs ? false : prefs.getBoolean("tip_fav", false));
	}

	public void setTipLocalShare(boolean isTip) {
		if (null != prefs) {
			Editor editor = prefs.edit();
			editor.putBoolean("tip_local_share", isTip);
			editor.commit();
		}
	}

	public boolean isTipLocalShare() {
		return (null == prefs ? false : prefs.getBoolean("tip_local_share", false));
	}
}

/*
 * Answers the shared settings interface by forwarding each call to the app's preference stores,
 * AppSettings and GeneralSettings, or to the push and door message managers and the device
 * database. init must run first: every delegating method reads the stored context, which is null
 * until then. A few answers are fixed in code, such as the app type "Plus" and a limit of 16
 * windows and channels. The player-refresh flag lives only in this object.
 */
package com.mm.android.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.db.DeviceDbManager;

import com.mm.android.fragment.SettingsState;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.prefs.GeneralSettings;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.PushMessageManager;

/**
 * Maps the SettingsState interface onto the app's preference stores.
 */
public class AppSettingsBridge implements SettingsState {
    /**
     * Set by init; each store lookup passes it to getInstance, so calls made before init pass a
     * null context.
     */
    Context context;

    /**
     * Set when the played channels change elsewhere; the preview refreshes its player once.
     */
    private boolean needRefreshPlayer;

    @Override
    public int getPtz() {
        return AppSettings.getInstance(this.context).getPtz();
    }

    @Override
    public int getCaptureMode() {
        return AppSettings.getInstance(this.context).getCaptureMode();
    }

    @Override
    public int getPushTime() {
        return AppSettings.getInstance(this.context).getPushTime();
    }

    @Override
    public boolean isHardDecoding() {
        return AppSettings.getInstance(this.context).isHardDecoding();
    }

    @Override
    public int getDenoise() {
        return AppSettings.getInstance(this.context).getDenoise();
    }

    @Override
    public void setAutoPlayback(boolean autoPlayback) {
        // Auto playback, memory play and the last page index are kept in GeneralSettings; capture,
        // decoding, tip and read-mark values are kept in AppSettings.
        GeneralSettings.getInstance(this.context).setAutoPlayback(autoPlayback);
    }

    @Override
    public boolean isAutoPlayback() {
        return GeneralSettings.getInstance(this.context).isAutoPlayback();
    }

    @Override
    public boolean isMemoryPlay() {
        return GeneralSettings.getInstance(this.context).isMemoryPlay();
    }

    @Override
    public void setMemoryPlay(boolean memoryPlay) {
        GeneralSettings.getInstance(this.context).setMemoryPlay(memoryPlay);
    }

    @Override
    public boolean isFirstSetMemoryPlay() {
        return GeneralSettings.getInstance(this.context).isFirstSetMemoryPlay();
    }

    @Override
    public void setFirstDoorChange(boolean firstDoorChange) {
        // The flag is written to its own preferences file instead of GeneralSettings; commit
        // blocks until the write finishes.
        SharedPreferences.Editor edit = this.context.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isFirstDoorChange", firstDoorChange);
        edit.commit();
    }

    @Override
    public void setLastPageIndex(int pageIndex) {
        GeneralSettings.getInstance(this.context).setLastPageIndex(pageIndex);
    }

    @Override
    public int getLastPageIndex() {
        return GeneralSettings.getInstance(this.context).getLastPageIndex();
    }

    // type: 0 = push messages, 1 = door messages
    @Override
    public void setSubscribeMode(int mode, int type) {
        // Any message type other than 0 or 1 is ignored.
        if (type == 0) {
            // The push manager is bound to the context when it is fetched, while the door manager
            // takes the context with each call.
            PushMessageManager.getInstance(this.context).setSubscribeMode(mode);
        } else if (type == 1) {
            DoorMessageManager.getInstance().setSubscribeMode(this.context, mode);
        }
    }

    @Override
    public String getReadMark() {
        // The read mark is stored as the message id in AppSettings.
        return AppSettings.getInstance(this.context).getMsgId();
    }

    @Override
    public void setReadMark(String msgId) {
        AppSettings.getInstance(this.context).setMsgId(msgId);
    }

    @Override
    public void setNonWifiTipEnabled(boolean enabled) {
        // The non-Wi-Fi tip switch is stored under the device-add tip setting, so both names read
        // and write one value.
        AppSettings.getInstance(this.context).setTipDeviceAdd(enabled);
    }

    @Override
    public void setPreviewListTipsShown(boolean shown) {
        AppSettings.getInstance(this.context).setTipPreview(shown);
    }

    @Override
    public void setFavTipsShown(boolean shown) {
        AppSettings.getInstance(this.context).setTipFav(shown);
    }

    @Override
    public boolean isNonWifiTipEnabled() {
        return AppSettings.getInstance(this.context).isTipDeviceAdd();
    }

    @Override
    public boolean isPreviewListTipsShown() {
        return AppSettings.getInstance(this.context).isTipPreview();
    }

    @Override
    public boolean isFavTipsShown() {
        return AppSettings.getInstance(this.context).isTipFav();
    }

    @Override
    public boolean isEasyViewer() {
        // Two different string literals are compared, so this returns false; isEasyViewerVariant
        // below does the same.
        return "EasyViewerLite".equals("Plus");
    }

    @Override
    public boolean isEasyViewerVariant() {
        return "EasyViewerPlus".equals("Plus");
    }

    @Override
    public String getAppType() {
        // getAppVariant returns this same constant.
        return "Plus";
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getDefaultPage() {
        // The default page is the page index last saved through setLastPageIndex.
        return getLastPageIndex();
    }

    @Override
    public String getAppVariant() {
        return getAppType();
    }

    /**
     * The phone plays at most one 4 x 4 page.
     */
    @Override
    public int getMaxWindowCount() {
        return 16;
    }

    @Override
    public int getMaxChannelCount() {
        // Matches the window limit of 16 above.
        return 16;
    }

    @Override
    public boolean isDefaultTypeHidden() {
        return false;
    }

    /**
     * Without a cloud account the app works on its local devices only.
     */
    @Override
    public boolean isLocalOnly() {
        // The answer is read from the OEM module on each call and is not cached.
        return !OEMMoudle.instance().isNeedCloudAccount();
    }

    @Override
    public boolean needRefreshPlayer() {
        return needRefreshPlayer;
    }

    @Override
    public void setNeedRefreshPlayer(boolean refresh) {
        // The flag is not written to any preference store, so each new instance starts with false.
        needRefreshPlayer = refresh;
    }

    @Override
    public boolean needReloadWindows() {
        return false;
    }

    @Override
    public void clearDeviceCache(int deviceId, int type) {
        // The type argument is ignored; the device row is removed from the database by id alone.
        DeviceDbManager.getInstance().deleteDevice(deviceId);
    }

    @Override
    public void deleteLocalDevice(int deviceId, int type) {
        // Deleting a local device performs the same database removal as clearing its cache.
        clearDeviceCache(deviceId, type);
    }
}

/*
 * Answers the modules from three stores: fields that last only for this run (counts, call state,
 * filters, start type), the "app_provider" preferences for tokens, login data and alarm lists, and
 * PreferenceHelper for the push way, tokens and country. init must run first, since nearly every
 * method uses the context or preferences it sets. The navigation helpers post to
 * MainNativationHelper or start activities instead of keeping state here.
 */
package com.mm.android.direct.cloud.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cloud.db.DatabaseHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.fragment.PageHost;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's own state as the modules ask for it (route /commonModule/provider/APPProvider): the
 * contexts, the chosen country, the push tokens and flags (kept in PreferenceHelper and the
 * "app_provider" preferences), the alarm channel lists, the call and message states of this run,
 * and the account name and key saved on login.
 */
public class AppProvider implements PageHost {
    private Context context;
    private SharedPreferences prefs;
    private Handler handler;
    private Fragment fragment;
    private final Set<String> selected = new HashSet<String>();
    private int alarmCount;
    private int notifyCount;
    private int callState;
    private int startType;
    private int cloudMessageFilter;
    private int localMessageFilter;
    private boolean autoPlay;
    private String config = "";

    @Override
    public void init(Context context) {
        // Keeps the application context when there is one, so the provider does not hold on to an
        // Activity it is given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("app_provider", Context.MODE_PRIVATE);
    }

    public String getAccessToken() { return prefs.getString("access_token", ""); }
    public String getAppKey() { return prefs.getString("app_key", ""); }
    /** The phone's push token as the devices' push config takes it ({"way","token"}). */
    public String getLoginToken(Context context) { return com.mm.android.messagemodule.common.PushAlarmManager.getInstance().buildPushToken(context); }
    public String getAuth() { return prefs.getString("auth", ""); }
    public int getAlarmCount() { return alarmCount; }
    /**
     * Package name, a slash and the version code; for example version code 57 gives
     * "<package>/57", and 0 if the package lookup fails.
     */
    public String getClientInfo() { return context.getPackageName() + "/" + getVersionCode(null); }
    /**
     * Always 0, since getAppMode is fixed.
     */
    public int getMode() { return getAppMode(); }
    public void setPushIdSent(boolean sent) { prefs.edit().putBoolean("push_id_sent", sent).apply(); }
    /**
     * Stored in the preferences, apart from CloudPushConfig's in-memory flag, so the two flags can
     * differ.
     */
    public boolean isPushIdSent() { return prefs.getBoolean("push_id_sent", false); }
    public void setHandler(Handler handler) { this.handler = handler; }
    public void setAlarmCount(int count) { this.alarmCount = count; }
    /**
     * Writes any key into the same preferences the getters read, so saveLoginInfo("auth", x) makes
     * getAuth answer x; the same holds for access_token, app_key, message_key, message_secret and
     * server_address.
     */
    public void saveLoginInfo(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void loadConfig(String config) throws Exception { this.config = config == null ? "" : config; }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void selectItem(String item) { selected.add(item); }
    public void removeItem(String item) { selected.remove(item); }
    public void clearSelection() { selected.clear(); }
    /**
     * Always two entries, the key first and then the secret.
     */
    public String[] getMessageKey() { return new String[]{prefs.getString("message_key", ""), prefs.getString("message_secret", "")}; }

    public HashSet<String> getAlarmLocalChannels(Context context, String key) {
        // The set that getStringSet returns must not be changed by the caller, so a copy is
        // returned; values come back as strings even though they were saved from integers, e.g.
        // [3, 5] reads back as {"3", "5"}.
        return new HashSet<String>(prefs.getStringSet("local_channels_" + key, new HashSet<String>()));
    }

    public void saveAlarmLocalChannels(Context context, String key, ArrayList<Integer> channelIds) {
        saveIds("local_channels_" + key, channelIds);
    }

    private void saveIds(String key, ArrayList<Integer> list) {
        // A set drops order and duplicates: [5, 3, 3] is stored as {"3", "5"}, in no fixed order.
        Set<String> ids = new HashSet<String>();
        for (Integer id : list) {
            ids.add(String.valueOf(id));
        }
        prefs.edit().putStringSet(key, ids).apply();
    }

    public ArrayList<Integer> getAlarmBoxSlots(String key, Context context) {
        ArrayList<Integer> slots = new ArrayList<Integer>();
        // Splitting an empty stored text yields one empty piece, which is skipped, so a device
        // with nothing saved gets an empty list; "4,8" gives [4, 8], and a non-numeric piece
        // throws NumberFormatException.
        for (String count : prefs.getString("alarm_box_" + key, "").split(",")) {
            if (!count.isEmpty()) {
                slots.add(Integer.valueOf(count));
            }
        }
        return slots;
    }

    /** The input counts of a device's alarm boxes, in the boxes' order (read back by position). */
    public void saveAlarmBoxCounts(String key, Context context, ArrayList<Integer> channels) {
        // Joined with commas in list order, e.g. [4, 8] becomes "4,8", which getAlarmBoxSlots
        // splits back under the same "alarm_box_" key.
        prefs.edit().putString("alarm_box_" + key, android.text.TextUtils.join(",", channels)).apply();
    }

    public void setNotifyCount(int count) { this.notifyCount = count; }
    public int getNotifyCount() { return notifyCount; }
    public String getPushId(Context context) { return PreferenceHelper.getPushToken(context); }
    /**
     * The flag lives in the provider's own preferences, and nothing here sets it back to false.
     */
    public void confirmRepush(Context context) { prefs.edit().putBoolean("repush_confirmed", true).apply(); }
    public boolean isRepushConfirmed(Context context) { return prefs.getBoolean("repush_confirmed", false); }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Back to the main screen's live preview. */
    public void returnToPlayPage(Activity activity) {
        MainNativationHelper.postFunction(MainNativationHelper.FunctionMode.preivew);
        activity.finish();
    }

    /** Opens playback on the main screen for the device and channel given. */
    public void startPlayback(String deviceName, int deviceId, String channelName, int channelNum, String beginTime, String endTime) {
        // The main screen receives these six values under exactly these keys; the begin and end
        // times are passed on as text, unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceName);
        bundle.putInt("deviceId", deviceId);
        bundle.putString("channelName", channelName);
        bundle.putInt("channelNum", channelNum);
        bundle.putString("beginTime", beginTime);
        bundle.putString("endTime", endTime);
        MainNativationHelper.postFunctionWithBundle(MainNativationHelper.FunctionMode.playback, bundle);
    }

    public String getPushWay(Context context) { return PreferenceHelper.getPushWay(context); }
    public void initView(Activity activity) { }
    public String getHuaweiToken(Context context) { return PreferenceHelper.getHuaweiToken(context); }
    public String getGoogleToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A null token, as when none has been issued yet, becomes an empty string so callers need
        // no null check.
        return token == null ? "" : token;
    }

    public int getVersionCode(AppVersionInfo versionInfo) {
        try {
            // The versionInfo argument is not read; the version comes from the installed package,
            // or 0 if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getLoginName() { return prefs.getString("login_name", ""); }
    public String getLoginPassword() { return prefs.getString("login_password", ""); }

    public void saveAccountInfo(String name, String password) {
        prefs.edit().putString("login_name", name).putString("login_password", password).apply();
    }

    public void saveCredentials(String name, String password) { saveAccountInfo(name, password); }

    public String getMediaRootPath() {
        // Prefers the app's external files directory and falls back to internal storage when
        // getExternalFilesDir answers null because that storage is unavailable.
        return context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null).getPath() : context.getFilesDir().getPath();
    }

    public boolean isFragmentShown(Fragment fragment) { return fragment != null && fragment.isVisible(); }
    public String getServerAddress() { return prefs.getString("server_address", ""); }
    public boolean isAlternateSchema() { return false; }
    public Context getHostContext() { return context; }

    /** The cloud account's login screen (route /UserModule/activity/UserLoginActivity). */
    public void goToLogin(Activity activity, Bundle state) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").with(state).navigation(activity);
    }

    /** The text for a device SDK error code (a wrong password's 0x80000064, a timeout, ...). */
    public String getErrorMessage(int errorCode, Context context) { return ErrorMessages.getErrorMessage(errorCode, context); }
    public void restoreState(Activity activity, Bundle state) { }
    public boolean needsWideTitle() { return false; }
    public Fragment getFragment() { return fragment; }

    public OrmLiteSqliteOpenHelper getOrmLiteHelper(Context context) {
        // The database helper is picked by the saved login name, so saving other credentials
        // changes which database is opened.
        return DatabaseHelper.getHelper(context, getLoginName());
    }

    public void restoreFragment(Activity activity, Bundle state) { }

    /** Opens the country selection to change the country; the current one is returned. */
    public String startCountrySelect(Activity activity, int requestCode, boolean change) {
        Intent intent = new Intent(activity, SplashCountrySelectActivity.class);
        if (change) {
            intent.putExtra("type", "Change");
        }
        activity.startActivityForResult(intent, requestCode);
        // Returns the country stored now, before the user picks; the new choice arrives later
        // through the activity result for requestCode.
        return getCountryCode(activity);
    }

    public String resolveName(String name) { return name; }
    public String getPushClientId() { return PreferenceHelper.getPushToken(context); }
    public Context getAppContext() { return context; }
    public Context getContext() { return context; }
    public Context getLoginUser() { return context; }
    public int getAppMode() { return 0; }
    public int getAppType() { return 0; }
    public int getCallState() { return callState; }
    /**
     * setCallState and setCallStateSilently both just store the value, and getCallState and
     * getVtoCallState read the same field back.
     */
    public void setCallState(int state) { this.callState = state; }
    public void setCallStateSilently(int state) { this.callState = state; }
    public int getVtoCallState() { return callState; }
    /**
     * getMessageCenterFrom reads the cloud filter and getMessageMode the local one, each set by
     * its own setter below.
     */
    public int getMessageCenterFrom() { return cloudMessageFilter; }
    public int getMessageMode() { return localMessageFilter; }
    public int getProtocolType() { return 0; }
    public int getStartType() { return startType; }
    public void setStartType(int type) { this.startType = type; }
    /** The token of the push way in use: the Firebase token with "google", else the Huawei one. */
    public String getPushToken(Context context) {
        // The way is compared case-insensitively, so "Google" also selects the Firebase token; any
        // other way, including none, reads PreferenceHelper's token.
        return "google".equalsIgnoreCase(getPushWay(context)) ? getGoogleToken() : PreferenceHelper.getPushToken(context);
    }
    public String getPushType() { return PreferenceHelper.getPushWay(context); }
    public void setCloudMessageFilter(int type) { this.cloudMessageFilter = type; }
    public void setLocalMessageFilter(int type) { this.localMessageFilter = type; }
    public void notifyValidCodeResend() { }
    public String getCountryCode(Context context) { return PreferenceHelper.getFirstSelectCountry(context); }
    public String getTitle() { return context.getString(context.getApplicationInfo().labelRes); }
}

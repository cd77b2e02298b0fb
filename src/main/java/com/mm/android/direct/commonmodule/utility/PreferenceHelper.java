/*
 * Persists small app settings and flags in Android SharedPreferences, with one private preference
 * file per setting group and many keys sharing the dss_config file. Every method opens its file
 * through the Context on each call, so nothing is cached here and the files are the only shared
 * state. Setters write with commit, which stores synchronously, except setSummerDefConfig, which
 * uses apply and writes in the background. Getters supply their own defaults when a key is
 * missing, and several flags default to true until a setter turns them off.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.buss.commonmodule.login.LoginModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {
    /**
     * Suffix appended to an id, so each id gets its own preference file holding its alarm list.
     */
    private static final String CONFIG_ALARM = "alarm_config";
    private static final String CONFIG_LOGIN_STATUS = "dss_password";
    private static final String KEY_LOGIN_STATUS = "IsLogin";
    private static final String CONFIG_POSITION = "in_memory_position";
    private static final String KEY_POSITION = "Position";
    private static final String CONFIG_ALARM_LOCAL_NUMS = "is_replace";
    /**
     * Suffix appended to an id to form a key; all ids share the CONFIG_ALARM_LOCAL_NUMS file.
     */
    private static final String KEY_ALARM_LOCAL_NUMS = "AlarmLoacl_Nums";
    private static final String CONFIG_FIRST_SELECT_COUNTRY = "is_first_select_country";
    private static final String KEY_FIRST_SELECT_COUNTRY = "isFirstSelectCountry";
    private static final String CONFIG_FORCE_SELECT_COUNTRY = "is_force_select_country";
    private static final String KEY_FORCE_SELECT_COUNTRY = "isForceSelectCountry";
    /**
     * One file holds both the door and alarm change flags below.
     */
    private static final String CONFIG_FIRST_CHANGE_SUBSCRIBE = "is_first_change_subscribe";
    private static final String KEY_FIRST_DOOR_CHANGE = "isFirstDoorChange";
    private static final String KEY_FIRST_ALARM_CHANGE = "isFirstAlarmChange";
    /**
     * File for the DEF_SET_SWITCH flag and the DEF_SET_TYPE string.
     */
    private static final String DEF_SET_CONFIG = "adddeviceconfig";
    private static final String DEF_SET_SWITCH = "isSummerDefSet";
    private static final String DEF_SET_TYPE = "summerDefConfig";
    private static final String CONFIG_NEED_SUBSCRIBE = "isNeedReSubscribe_config";
    private static final String KEY_NEED_SUBSCRIBE = "isNeedReSubscribe";
    private static final String CONFIG_FIRST_INSTALL = "isFirstInstallShared";
    private static final String KEY_FIRST_INSTALL = "isFirstInstall";
    private static final String CONFIG_ADD_DEVICE_INIT_TIP = "addDeviceInitTip";
    private static final String KEY_FIRST_ADD_DEVICE_INIT_TIP = "isFirstaddDeviceInitTip";
    /**
     * Shared file for the flurry, re-push, push agreement, favourite tip, token, push way, lite
     * and message-transfer keys.
     */
    private static final String CONFIG_DSS = "dss_config";
    private static final String IS_EASYVIEW_LITE = "easyviewlite";
    private static final String KEY_SHOW_RE_PUSH = "show_re_push";
    private static final String KEY_PUSH_AGREED = "push_agress_p";
    private static final String KEY_FAV_CLICK_TIP = "fav_click_tip";
    private static final String KEY_HUAWEI_TOKEN = "huawei_token";
    private static final String KEY_PUSH_WAY = "push_way";
    private static final String KEY_OLD_MSG_TRANSFER = "oldMsgTransfer";
    private static final String KEY_FLURRY_ENABLE = "flurryEnable";

    public static boolean isFlurryEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // False unless this key has been written to dss_config.
        return sharedPreferences.getBoolean(KEY_FLURRY_ENABLE, false);
    }

    public static void saveAlarmConfig(String id, Context context, ArrayList<Integer> infoArr) {
        // A null or empty list writes nothing, leaving any earlier entries as they were.
        if ((infoArr != null) && (infoArr.size() != 0)) {
            SharedPreferences sp = context.getSharedPreferences(id + CONFIG_ALARM, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < infoArr.size(); i++) {
                // Each element is stored under its index as a string key, so [3, 7] becomes "0"=3
                // and "1"=7.
                editor.putInt(i + "", infoArr.get(i));
            }
            editor.commit();
        }
    }

    public static ArrayList<Integer> loadAlarmConfig(String id, Context context) {
        ArrayList<Integer> ret = null;
        // Keys are read in order from "0", and reading stops at the first missing key (the -1
        // default) or after 100 entries.
        SharedPreferences sharePresf = context.getSharedPreferences(id + CONFIG_ALARM, Context.MODE_PRIVATE);
        int i = 0;

        while (i < 100) {
            int info = sharePresf.getInt(i + "", -1);
            // A stored value of -1 also ends the list, as it cannot be told apart from a missing
            // key.
            if (info == -1) {
                break;
            }
            // The list is created on the first value found, so an id with no key "0" yields null
            // rather than an empty list.
            if (ret == null) {
                ret = new ArrayList();
            }
            ret.add(Integer.valueOf(info));
            i++;
        }
        // With stored "0"=3, "1"=7 and no "2", the result is [3, 7].
        return ret;
    }

    public static void setLoggedIn(Context context, boolean isLoggedIn) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_LOGIN_STATUS, Context.MODE_PRIVATE).edit();
        // The flag goes to its own dss_password file, separate from the dss_config keys.
        editor.putBoolean(KEY_LOGIN_STATUS, isLoggedIn);
        editor.commit();
    }

    public static void savePosition(Context context, String curPos) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_POSITION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites any earlier position string in the in_memory_position file.
        editor.putString(KEY_POSITION, curPos);
        editor.commit();
    }

    public static void saveAlarmLocalNums(Context context, String id, ArrayList<Integer> arrayList) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_ALARM_LOCAL_NUMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Values become strings in a set, so duplicates collapse and order is lost: [5, 5, 2] is
        // stored as {"5", "2"}. A null list throws on size().
        Set<String> numSet = new HashSet();
        for (int i = 0; i < arrayList.size(); i++) {
            numSet.add(String.valueOf(arrayList.get(i)));
        }
        // The set replaces any earlier one stored for this id.
        editor.putStringSet(id + KEY_ALARM_LOCAL_NUMS, numSet);
        editor.commit();
    }

    public static HashSet<String> getAlarmLocalNums(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_ALARM_LOCAL_NUMS, Context.MODE_PRIVATE);
        // An id with nothing stored gets a fresh empty set.
        return (HashSet) sp.getStringSet(id + KEY_ALARM_LOCAL_NUMS, new HashSet());
    }

    public static void saveFirstSelectCountry(Context context, String countryName) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FIRST_SELECT_COUNTRY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_FIRST_SELECT_COUNTRY, countryName);
        // The country is committed before LoginModule's refreshCloudServer runs, so the write is
        // finished when that call starts.
        editor.commit();
        LoginModule.getInstance().refreshCloudServer();
    }

    public static String getFirstSelectCountry(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FIRST_SELECT_COUNTRY, Context.MODE_PRIVATE);
        // Empty string when no country has been saved.
        return sp.getString(KEY_FIRST_SELECT_COUNTRY, "");
    }

    public static void setForceSelectCountry(Context context, boolean isForce) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FORCE_SELECT_COUNTRY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_FORCE_SELECT_COUNTRY, isForce);
        editor.commit();
    }

    public static boolean isForceSelectCountry(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FORCE_SELECT_COUNTRY, Context.MODE_PRIVATE);
        // Defaults to true, so selection is forced until setForceSelectCountry(false) is stored.
        return sp.getBoolean(KEY_FORCE_SELECT_COUNTRY, true);
    }

    /**
     * Both change flags share one file but use separate keys, so setting one leaves the other
     * unchanged.
     */
    public static void setFirstDoorChange(Context context, boolean isChanged) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FIRST_CHANGE_SUBSCRIBE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_FIRST_DOOR_CHANGE, isChanged);
        editor.commit();
    }

    public static void setFirstAlarmChange(Context context, boolean isChanged) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FIRST_CHANGE_SUBSCRIBE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_FIRST_ALARM_CHANGE, isChanged);
        editor.commit();
    }

    public static void setSummerDefSet(Context context, boolean isSet) {
        SharedPreferences sp = context.getSharedPreferences(DEF_SET_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Switch flag; the matching config string is written by setSummerDefConfig into the same
        // file.
        editor.putBoolean(DEF_SET_SWITCH, isSet);
        editor.commit();
    }

    public static void setSummerDefConfig(Context context, String summerDefConfig) {
        SharedPreferences sp = context.getSharedPreferences(DEF_SET_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEF_SET_TYPE, summerDefConfig);
        // apply returns before the write reaches disk, unlike the commit calls used elsewhere
        // here.
        editor.apply();
    }

    public static void setNeedReSubscribe(Context context, boolean needReSubscribe) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NEED_SUBSCRIBE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_NEED_SUBSCRIBE, needReSubscribe);
        editor.commit();
    }

    public static boolean isNeedReSubscribe(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NEED_SUBSCRIBE, Context.MODE_PRIVATE);
        // Defaults to true, so a resubscribe is reported as needed until false is stored.
        return sp.getBoolean(KEY_NEED_SUBSCRIBE, true);
    }

    public static boolean isFirstInstall(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FIRST_INSTALL, Context.MODE_PRIVATE);
        // Defaults to false when the key was never written.
        return sp.getBoolean(KEY_FIRST_INSTALL, false);
    }

    public static void setFirstAddDeviceInitTip(Context context, boolean isFirstTip) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_ADD_DEVICE_INIT_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Storing false is what makes isFirstAddDeviceInitTip stop returning its default.
        editor.putBoolean(KEY_FIRST_ADD_DEVICE_INIT_TIP, isFirstTip);
        editor.commit();
    }

    /**
     * Defaults to true; setFirstAddDeviceInitTip above writes this key.
     */
    public static boolean isFirstAddDeviceInitTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_ADD_DEVICE_INIT_TIP, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FIRST_ADD_DEVICE_INIT_TIP, true);
    }

    public static boolean shouldShowRePush(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // Defaults to true; disableRePush only ever stores false, so no method here turns it back
        // on.
        return sp.getBoolean(KEY_SHOW_RE_PUSH, true);
    }

    public static void disableRePush(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SHOW_RE_PUSH, false);
        editor.commit();
    }

    public static boolean isPushAgreed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // False until setPushAgreed stores true; no method here stores false again.
        return sp.getBoolean(KEY_PUSH_AGREED, false);
    }

    public static void setPushAgreed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PUSH_AGREED, true);
        editor.commit();
    }

    public static String getFavClickTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // Empty string until setFavClickTip stores a value.
        return sp.getString(KEY_FAV_CLICK_TIP, "");
    }

    public static void setFavClickTip(Context context, String tip) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_FAV_CLICK_TIP, tip);
        editor.commit();
    }

    public static void setHuaweiToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_HUAWEI_TOKEN, token);
        editor.commit();
    }

    public static String getHuaweiToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        return sp.getString(KEY_HUAWEI_TOKEN, "");
    }

    /** The push token, kept as the Huawei push token it is. */
    public static void setPushToken(Context context, String token) {
        // Delegates to the KEY_HUAWEI_TOKEN entry, so getPushToken and getHuaweiToken return the
        // same stored value.
        setHuaweiToken(context, token);
    }

    public static String getPushToken(Context context) {
        // Empty string when no token has been stored.
        return getHuaweiToken(context);
    }

    public static void setPushWay(Context context, String pushWay) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PUSH_WAY, pushWay);
        editor.commit();
    }

    public static String getPushWay(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // Empty string when no push way has been stored.
        return sp.getString(KEY_PUSH_WAY, "");
    }

    public static boolean isEasyViewLite(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // Like the push agreement, only ever switched on here: setEasyViewLite stores true and
        // nothing stores false.
        return sp.getBoolean(IS_EASYVIEW_LITE, false);
    }

    public static void setEasyViewLite(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_EASYVIEW_LITE, true);
        editor.commit();
    }

    public static void clearOldMsgTransfer(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false over a default of true, so after this call isOldMsgTransfer reports false.
        editor.putBoolean(KEY_OLD_MSG_TRANSFER, false);
        editor.commit();
    }

    public static boolean isOldMsgTransfer(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_DSS, Context.MODE_PRIVATE);
        // Defaults to true, so old messages are reported as needing transfer until
        // clearOldMsgTransfer runs.
        return sp.getBoolean(KEY_OLD_MSG_TRANSFER, true);
    }
}

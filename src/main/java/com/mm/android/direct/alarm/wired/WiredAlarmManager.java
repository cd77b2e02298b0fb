/*
 * A process-wide singleton session for one wired alarm device. setLoginHandle must run before
 * setAlarmMode or queryAlarmMode, which pass the stored handle to the NetSDK with a 5 s timeout.
 * Screens read the static armModeInfo directly after a successful query.
 */
package com.mm.android.direct.alarm.wired;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_SET_ALARMMODE;
import com.company.NetSDK.NET_OUT_GET_ALARMMODE;

/**
 * The wired alarm device being shown: its login handle (set by the screen that logged in) and the
 * arming state of its areas as last read (armModeInfo, indexed by the 0-based area position).
 */
public class WiredAlarmManager {
    private static final WiredAlarmManager INSTANCE = new WiredAlarmManager();
    /**
     * Static and replaced whole, so readers always see one complete reply or the initial empty
     * one.
     */
    public static NET_OUT_GET_ALARMMODE armModeInfo = new NET_OUT_GET_ALARMMODE();
    /**
     * Stays 0 until a screen sets it after a login.
     */
    private long loginHandle;

    public static WiredAlarmManager getInstance() {
        return INSTANCE;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    /** Arms or disarms the areas of msgBody; false when the device refuses. */
    public boolean setAlarmMode(NET_IN_SET_ALARMMODE msgBody) {
        return INetSDK.SetAlarmMode(loginHandle, msgBody, 5000);
    }

    /** Reads the areas' arming states into armModeInfo; false when the device refuses. */
    public boolean queryAlarmMode() {
        NET_OUT_GET_ALARMMODE info = new NET_OUT_GET_ALARMMODE();
        if (!INetSDK.GetAlarmMode(loginHandle, info, 5000)) {
            return false;
        }
        // Replaced only on success, so a failed read keeps the previous states.
        armModeInfo = info;
        return true;
    }
}

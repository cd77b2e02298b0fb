/*
 * An EventBus event that pairs an action string with a Bundle of details; PlayHelper.postEvent
 * builds and posts it, and the play screens match on the action. The five password actions reuse
 * the strings of the constant class with the same simple name, so the dialogs that post those
 * strings and the code that checks these constants agree. The other actions are plain strings with
 * a "play_" prefix.
 */
package com.mm.android.playmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * An event of the play screens: its action names what happened or is asked for, its bundle
 * carries the details ("integer_param" is the window). The password actions carry the names of
 * com.mm.android.playmodule.constant.PlayConstants, which the password dialogs send.
 */
public class PlayConstants extends BaseEvent {
    public static final String ACTION_CLOUD_PWD_INPUT = com.mm.android.playmodule.constant.PlayConstants.CLOUD_PASSWORD_ACTION;
    public static final String ACTION_DEVICE_PWD_INPUT = com.mm.android.playmodule.constant.PlayConstants.DEVICE_PASSWORD_ACTION;
    public static final String ACTION_CLOUD_PWD_SUBMIT = com.mm.android.playmodule.constant.PlayConstants.MSG_CLOUD_PASSWORD;
    public static final String ACTION_DEVICE_PWD_SUBMIT = com.mm.android.playmodule.constant.PlayConstants.MSG_DEVICE_PASSWORD;
    public static final String ACTION_DEVICE_PWD_RESULT = com.mm.android.playmodule.constant.PlayConstants.LOGIN_RESULT;
    /**
     * The values must stay distinct, because two actions with the same string could not be told
     * apart by their action.
     */
    public static final String CENTER_CONTROL_ACTION = "play_center_control";
    public static final String CHILD_CONTROL_ACTION = "play_child_control";
    public static final String COLOR_ACTION = "play_color";
    public static final String FAVORITE_CHANNEL_ACTION = "play_favorite_channel";
    public static final String FLOAT_NETADAPT_ACTION = "play_float_netadapt";
    public static final String FLOAT_ROTATE_ACTION = "play_float_rotate";
    public static final String FLOAT_SPLIT_ACTION = "play_float_split";
    public static final String FLOAT_STREAM_ACTION = "play_float_stream";
    public static final String FLOAT_ZOOM_ACTION = "play_float_zoom";
    public static final String HIDE_ALL_POP_WINDOWS_ACTION = "play_hide_all_pop_windows";
    public static final String HIDE_PTZ_ACTION = "play_hide_ptz";
    public static final String MULTI_OPEN = "play_multi_open";
    public static final String OPEN_DEVICE_FUNCTION_ACTION = "play_open_device_function";
    public static final String PIR_ACTION = "play_pir";
    public static final String PTZ_ACTION = "play_ptz";
    public static final String RAINBRUSH_ACTION = "play_rainbrush";
    public static final String REFRESH_CURRENT_CHANNEL_ACTION = "play_refresh_current_channel";
    public static final String REMOVE_CHILD_CONTROLS_ACTION = "play_remove_child_controls";
    public static final String SHOW_CHILD_CONTROL_ACTION = "play_show_child_control";
    public static final String SHOW_FAV_POP_WINDOW_ACTION = "play_show_fav_pop_window";
    public static final String UPDATE_CHILD_CONTROL_ACTION = "play_update_child_control";

    private final Bundle bundle;

    public PlayConstants(String action, Bundle bundle) {
        super(action);
        // A null bundle becomes an empty Bundle, so getBundle never returns null and a missing key
        // just reads as absent.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

/*
 * Defines app-wide action names as string constants and wraps one of them, with an optional
 * Bundle, in an event that posts itself to the default EventBus. Subscribers to AppActionEvent
 * receive every posted instance, and the name passed to the constructor is what distinguishes the
 * actions.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AppActionEvent extends BaseEvent {

    public static String GO_MAIN_PAGE_ACTION = "go_main_page_action";
    public static String LIST_REFRESH_ACTION = "list_refresh_action";
    public static String UPGRADE_COMPLETE = "upgradeComplete";
    public static String DEVICE_DELETED = "device_deleted";
    public static String DEVICE_PWD_MODIFY = "device_pwd_modify";
    public static String DEVICE_NAME_MODIFY = "device_name_modify";
    public static String DEVICE_PREVIEW_STREAM_MODIFY = "device_preview_stream_modify";
    public static String OTHER_PLAY_PAGE_START = "other_play_page_start";
    public static String OTHER_ALARBOX_PAGE_START = "other_alarbox_page_start";
    public static String OTHER_DOORACCESS_PAGE_START = "other_dooraccess_page_start";
    public static String SIREN_LIGHT_MSG_RECEIVED = "siren_light_msg_received";
    public static String CALLING_HUNGUP_RECEIVED = "calling_hungup_received";
    public static String PERSONAL_DETAIL_ACTION = "personal_detail_action";
    public static String OTHER_GO_DEVICE_MANAGER_START = "other_go_device_manager_start";
    public static String VIDEO_ENCRY_PASSWORD_OPEN_ACTION = "video_encry_password_open_action";
    public static String VIDEO_ENCRY_PASSWORD_CLOSE_ACTION = "video_encry_password_close_action";
    public static String VIDEO_ENCRY_PASSWORD_MODIFY_ACTION = "video_encry_password_modify_action";

    /**
     * Package-private, and null after the one-argument constructor unless setBundle fills it
     * later.
     */
    Bundle bundle;

    public AppActionEvent(String eventName) {
        super(eventName);
    }

    public AppActionEvent(String eventName, Bundle bundle) {
        super(eventName);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Posts to the default bus instance, where each subscriber's thread mode decides which thread
     * handles the event.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }
}

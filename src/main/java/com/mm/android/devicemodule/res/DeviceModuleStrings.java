/*
 * Int constants that repeat R.string resource ids under the names the module's presenters and
 * helpers refer to. Each value is a resource id, not text, so callers still resolve it through
 * getString or a view's setText. Every field equals the R.string entry of the same name. A renamed
 * resource therefore changes only the right-hand side here, while callers keep using the field.
 * The private constructor means the class is only ever used through its static fields.
 */
package com.mm.android.devicemodule.res;

import com.mm.android.devicemodule.R;

/**
 * The device module's string resources under the names its presenters and helpers use.
 */
public final class DeviceModuleStrings {
    /**
     * Generic dialog and configuration messages: cancel/confirm buttons, the wait text, and the
     * load and save results.
     */
    public static final int common_cancel = R.string.common_cancel;
    public static final int common_confirm = R.string.common_confirm;
    public static final int common_msg_get_cfg_failed = R.string.common_msg_get_cfg_failed;
    public static final int common_msg_save_cfg_failed = R.string.common_msg_save_cfg_failed;
    public static final int common_msg_save_cfg_success = R.string.common_msg_save_cfg_success;
    public static final int common_msg_wait = R.string.common_msg_wait;
    /**
     * Share messages: the add-account limit, not sharing to oneself, the tip text, the unknown
     * user, and the share result.
     */
    public static final int device_function_add_share_max = R.string.device_function_add_share_max;
    public static final int device_function_add_share_not_to_self = R.string.device_function_add_share_not_to_self;
    public static final int device_function_add_share_tips = R.string.device_function_add_share_tips;
    public static final int device_function_add_shared_account = R.string.device_function_add_shared_account;
    public static final int device_function_share_error = R.string.device_function_share_error;
    public static final int device_function_share_max = R.string.device_function_share_max;
    public static final int device_function_share_success = R.string.device_function_share_success;
    public static final int device_function_share_user_not_exist = R.string.device_function_share_user_not_exist;
    /**
     * Login, access and save results used by the helpers.
     */
    public static final int emap_save_failed = R.string.emap_save_failed;
    public static final int emap_save_success = R.string.emap_save_success;
    public static final int login_psw_error = R.string.login_psw_error;
    public static final int open_access_failed = R.string.open_access_failed;
    /**
     * Display names for alarm part types and for the urgency push type. Each is read by the same
     * name as its string resource.
     */
    public static final int part_detail_alarm = R.string.part_detail_alarm;
    public static final int part_detail_curtain_sensor = R.string.part_detail_curtain_sensor;
    public static final int part_detail_detect_area = R.string.part_detail_detect_area;
    public static final int part_detail_flood_detector = R.string.part_detail_flood_detector;
    public static final int part_detail_magnetomer = R.string.part_detail_magnetomer;
    public static final int part_detail_mobile_sensor = R.string.part_detail_mobile_sensor;
    public static final int part_detail_red = R.string.part_detail_red;
    public static final int part_detail_remotecontrol = R.string.part_detail_remotecontrol;
    public static final int part_detail_smartlock = R.string.part_detail_smartlock;
    public static final int part_detail_smoke_detector = R.string.part_detail_smoke_detector;
    public static final int part_detail_triple_tech_pir_detector = R.string.part_detail_triple_tech_pir_detector;
    public static final int part_detail_wireless_repeater = R.string.part_detail_wireless_repeater;
    public static final int push_type_urgency_button = R.string.push_type_urgency_button;

    /**
     * No instances: the class holds only constants.
     */
    private DeviceModuleStrings() {
    }
}

/*
 * Gives the common layer's resource ids a fixed set of nested classes, one per resource kind, so
 * code can name them as AppResources.Id.title and the like. Nothing is computed: each field copies
 * one R id when the class is initialised, so a resource renamed or removed in R breaks the build
 * here. Every value is an id, not the resource itself. It still has to go through Resources or a
 * context to become text, a color, a size or a view.
 */
package com.mm.android.mobilecommon;

/**
 * The common layer's resources under the names its files use; each member is the R value.
 */
public class AppResources {

    /**
     * An animation resource id. It has to be loaded, e.g. with AnimationUtils.loadAnimation,
     * before it can run.
     */
    public static class Anim {
        public static final int alpha_over = R.anim.alpha_over;
    }

    /**
     * An array resource id. The entries come from a Resources array lookup, not from this int.
     */
    public static class ArrayResources {
        public static final int push_type = R.array.push_type;
    }

    /**
     * Color resource ids, not ARGB values. Passing one straight to setTextColor would paint with
     * the id's bits, so resolve it first, e.g. with ContextCompat.getColor.
     */
    public static class Color {
        public static final int color_common_body_main_text = R.color.color_common_body_main_text;
        public static final int color_common_level2_text = R.color.color_common_level2_text;
    }

    /**
     * A dimension id. getDimensionPixelSize or getDimension gives the size in pixels for the
     * current screen.
     */
    public static class Dimen {
        public static final int mobile_common_lc_common_menu_height = R.dimen.mobile_common_lc_common_menu_height;
    }

    /**
     * Holds the same two drawable ids as DrawableResources, so either class name reaches the same
     * images. A new entry added to one does not appear in the other.
     */
    public static class Drawable {
        public static final int me_softkey_choice_h = R.drawable.me_softkey_choice_h;
        public static final int me_softkey_choice_n1 = R.drawable.me_softkey_choice_n1;
    }

    public static class DrawableResources {
        public static final int me_softkey_choice_h = R.drawable.me_softkey_choice_h;
        public static final int me_softkey_choice_n1 = R.drawable.me_softkey_choice_n1;
    }

    /**
     * View ids for findViewById. Each name matches its R.id entry character for character, so
     * renaming an id in a layout means renaming it here as well.
     */
    public static class Id {
        public static final int alert_dialog_root = R.id.alert_dialog_root;
        public static final int arrorw_img = R.id.arrorw_img;
        public static final int arrorw_img_down = R.id.arrorw_img_down;
        public static final int bubble_tip_txt = R.id.bubble_tip_txt;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int center_title = R.id.center_title;
        public static final int check = R.id.check;
        public static final int check_alertdialog_msg = R.id.check_alertdialog_msg;
        public static final int check_layout = R.id.check_layout;
        public static final int check_text = R.id.check_text;
        public static final int comm = R.id.comm;
        public static final int common_alertdialog_cancel = R.id.common_alertdialog_cancel;
        public static final int common_alertdialog_confirm = R.id.common_alertdialog_confirm;
        public static final int common_alertdialog_edit_mode = R.id.common_alertdialog_edit_mode;
        public static final int common_alertdialog_editext = R.id.common_alertdialog_editext;
        public static final int common_alertdialog_editext_tips = R.id.common_alertdialog_editext_tips;
        public static final int common_alertdialog_line = R.id.common_alertdialog_line;
        public static final int common_alertdialog_line_horizontal = R.id.common_alertdialog_line_horizontal;
        public static final int common_alertdialog_msg = R.id.common_alertdialog_msg;
        public static final int common_alertdialog_noraml_mode = R.id.common_alertdialog_noraml_mode;
        public static final int common_alertdialog_title = R.id.common_alertdialog_title;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int dialog_bottom_message = R.id.dialog_bottom_message;
        public static final int dialog_bottom_title = R.id.dialog_bottom_title;
        public static final int dialog_bottom_title_view2 = R.id.dialog_bottom_title_view2;
        public static final int dialog_massage = R.id.dialog_massage;
        public static final int dialog_title = R.id.dialog_title;
        public static final int et_user_input = R.id.et_user_input;
        public static final int rb_never_remind = R.id.rb_never_remind;
        public static final int share_close_time = R.id.share_close_time;
        public static final int title = R.id.title;
        public static final int title1 = R.id.title1;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_left_btn = R.id.tv_left_btn;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_right_btn = R.id.tv_right_btn;
        public static final int tv_single_btn = R.id.tv_single_btn;
        public static final int tv_title = R.id.tv_title;
        public static final int two_button_layout = R.id.two_button_layout;
        public static final int wheel_vertical_view = R.id.wheel_vertical_view;
    }

    /**
     * Layout ids to pass to LayoutInflater.inflate or setContentView.
     */
    public static class Layout {
        public static final int bubble_tip_layout = R.layout.bubble_tip_layout;
        public static final int choose_alertdialog_layout = R.layout.choose_alertdialog_layout;
        public static final int common_alertdialog_layout = R.layout.common_alertdialog_layout;
        public static final int common_alertdialog_with_title_layout = R.layout.common_alertdialog_with_title_layout;
        public static final int common_choose_alertdialog_layout = R.layout.common_choose_alertdialog_layout;
        public static final int common_progress_dialog_layout = R.layout.common_progress_dialog_layout;
        public static final int mobile_common_dialog_bottom_item_layout = R.layout.mobile_common_dialog_bottom_item_layout;
        public static final int mobile_common_dialog_bottom_layout_new = R.layout.mobile_common_dialog_bottom_layout_new;
        public static final int mobile_common_lc_alert_dialog_layout = R.layout.mobile_common_lc_alert_dialog_layout;
        public static final int mobile_common_rename_dialog = R.layout.mobile_common_rename_dialog;
        public static final int mobile_common_single_wheel_picker_dialog = R.layout.mobile_common_single_wheel_picker_dialog;
    }

    /**
     * String ids, resolved with getString or getText. The fields keep the character order of their
     * names, upper case first, so an entry is found by its name.
     */
    public static class StringResources {
        public static final int Phonecall_alarm = R.string.Phonecall_alarm;
        public static final int Smoking_alarm = R.string.Smoking_alarm;
        public static final int alarm_object_human = R.string.alarm_object_human;
        public static final int alarm_object_humanandvehicle = R.string.alarm_object_humanandvehicle;
        public static final int alarm_object_nonmotor = R.string.alarm_object_nonmotor;
        public static final int alarm_object_pir = R.string.alarm_object_pir;
        public static final int alarm_object_vehicle = R.string.alarm_object_vehicle;
        public static final int db11_call_event = R.string.db11_call_event;
        public static final int device_alarm_type_header_motion = R.string.device_alarm_type_header_motion;
        public static final int gateway_part_curtain = R.string.gateway_part_curtain;
        public static final int gateway_part_door_lock = R.string.gateway_part_door_lock;
        public static final int gateway_part_emergency = R.string.gateway_part_emergency;
        public static final int gateway_part_infrared = R.string.gateway_part_infrared;
        public static final int gateway_part_smoking = R.string.gateway_part_smoking;
        public static final int gateway_part_unknown = R.string.gateway_part_unknown;
        public static final int gateway_part_water = R.string.gateway_part_water;
        public static final int localfile_grid_header_today = R.string.localfile_grid_header_today;
        public static final int localfile_grid_header_yesterday = R.string.localfile_grid_header_yesterday;
        public static final int message_msgtype_alarmpir = R.string.message_msgtype_alarmpir;
        public static final int mobile_common_bec_account_email_bind = R.string.mobile_common_bec_account_email_bind;
        public static final int mobile_common_bec_account_email_error = R.string.mobile_common_bec_account_email_error;
        public static final int mobile_common_bec_account_email_exist = R.string.mobile_common_bec_account_email_exist;
        public static final int mobile_common_bec_account_email_is_none = R.string.mobile_common_bec_account_email_is_none;
        public static final int mobile_common_bec_account_password_error = R.string.mobile_common_bec_account_password_error;
        public static final int mobile_common_bec_account_phone_bind = R.string.mobile_common_bec_account_phone_bind;
        public static final int mobile_common_bec_account_phone_error = R.string.mobile_common_bec_account_phone_error;
        public static final int mobile_common_bec_account_save_icon_fail = R.string.mobile_common_bec_account_save_icon_fail;
        public static final int mobile_common_bec_account_single_account = R.string.mobile_common_bec_account_single_account;
        public static final int mobile_common_bec_add_bind_device_error_tip = R.string.mobile_common_bec_add_bind_device_error_tip;
        public static final int mobile_common_bec_add_device_valid_error = R.string.mobile_common_bec_add_device_valid_error;
        public static final int mobile_common_bec_add_family_face_limit = R.string.mobile_common_bec_add_family_face_limit;
        public static final int mobile_common_bec_ap_device_offline = R.string.mobile_common_bec_ap_device_offline;
        public static final int mobile_common_bec_ap_linkage_limit = R.string.mobile_common_bec_ap_linkage_limit;
        public static final int mobile_common_bec_cloud_storage_no_default = R.string.mobile_common_bec_cloud_storage_no_default;
        public static final int mobile_common_bec_common_account_error = R.string.mobile_common_bec_common_account_error;
        public static final int mobile_common_bec_common_account_freeze = R.string.mobile_common_bec_common_account_freeze;
        public static final int mobile_common_bec_common_auth_error = R.string.mobile_common_bec_common_auth_error;
        public static final int mobile_common_bec_common_auth_expire = R.string.mobile_common_bec_common_auth_expire;
        public static final int mobile_common_bec_common_failed_tip = R.string.mobile_common_bec_common_failed_tip;
        public static final int mobile_common_bec_common_forbidden = R.string.mobile_common_bec_common_forbidden;
        public static final int mobile_common_bec_common_get_valid_code_too_often = R.string.mobile_common_bec_common_get_valid_code_too_often;
        public static final int mobile_common_bec_common_network_unusual = R.string.mobile_common_bec_common_network_unusual;
        public static final int mobile_common_bec_common_ok = R.string.mobile_common_bec_common_ok;
        public static final int mobile_common_bec_common_password_error = R.string.mobile_common_bec_common_password_error;
        public static final int mobile_common_bec_common_precondition_failed = R.string.mobile_common_bec_common_precondition_failed;
        public static final int mobile_common_bec_common_send_valid_upper_limit = R.string.mobile_common_bec_common_send_valid_upper_limit;
        public static final int mobile_common_bec_common_timeout = R.string.mobile_common_bec_common_timeout;
        public static final int mobile_common_bec_common_tip = R.string.mobile_common_bec_common_tip;
        public static final int mobile_common_bec_dev_manager_cam_wifi_null = R.string.mobile_common_bec_dev_manager_cam_wifi_null;
        public static final int mobile_common_bec_dev_manager_snapkey_no_more = R.string.mobile_common_bec_dev_manager_snapkey_no_more;
        public static final int mobile_common_bec_dev_manager_snapkey_times_over_limit = R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;
        public static final int mobile_common_bec_device_add_by_other = R.string.mobile_common_bec_device_add_by_other;
        public static final int mobile_common_bec_device_add_by_yourself = R.string.mobile_common_bec_device_add_by_yourself;
        public static final int mobile_common_bec_device_cloud_storage_card_charge_already = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;
        public static final int mobile_common_bec_device_cloud_storage_card_expired = R.string.mobile_common_bec_device_cloud_storage_card_expired;
        public static final int mobile_common_bec_device_cloud_storage_card_not_exist = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;
        public static final int mobile_common_bec_device_custom_encryption = R.string.mobile_common_bec_device_custom_encryption;
        public static final int mobile_common_bec_device_has_deleted = R.string.mobile_common_bec_device_has_deleted;
        public static final int mobile_common_bec_device_linkage_limit = R.string.mobile_common_bec_device_linkage_limit;
        public static final int mobile_common_bec_device_no_link = R.string.mobile_common_bec_device_no_link;
        public static final int mobile_common_bec_device_not_added = R.string.mobile_common_bec_device_not_added;
        public static final int mobile_common_bec_device_not_bind_or_channel_not_exist = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;
        public static final int mobile_common_bec_device_not_exist = R.string.mobile_common_bec_device_not_exist;
        public static final int mobile_common_bec_device_offline = R.string.mobile_common_bec_device_offline;
        public static final int mobile_common_bec_device_project_not_match = R.string.mobile_common_bec_device_project_not_match;
        public static final int mobile_common_bec_device_regcode_error = R.string.mobile_common_bec_device_regcode_error;
        public static final int mobile_common_bec_device_share_info_error = R.string.mobile_common_bec_device_share_info_error;
        public static final int mobile_common_bec_device_share_more_than_limit = R.string.mobile_common_bec_device_share_more_than_limit;
        public static final int mobile_common_bec_device_unlock_no_more = R.string.mobile_common_bec_device_unlock_no_more;
        public static final int mobile_common_bec_device_update_channel_fail = R.string.mobile_common_bec_device_update_channel_fail;
        public static final int mobile_common_bec_device_upgrade_address_error = R.string.mobile_common_bec_device_upgrade_address_error;
        public static final int mobile_common_bec_device_upgrade_not = R.string.mobile_common_bec_device_upgrade_not;
        public static final int mobile_common_bec_discovery_live_activity_no_more = R.string.mobile_common_bec_discovery_live_activity_no_more;
        public static final int mobile_common_bec_discovery_live_activity_not_exist = R.string.mobile_common_bec_discovery_live_activity_not_exist;
        public static final int mobile_common_bec_discovery_live_activity_source_not_exist = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;
        public static final int mobile_common_bec_discovery_live_activity_un_init_error = R.string.mobile_common_bec_discovery_live_activity_un_init_error;
        public static final int mobile_common_bec_discovery_live_detail_comment_no_more = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;
        public static final int mobile_common_bec_discovery_live_detail_comment_not_comment_info = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
        public static final int mobile_common_bec_friend_add_invalidate_add = R.string.mobile_common_bec_friend_add_invalidate_add;
        public static final int mobile_common_bec_friend_add_invalidate_refuse = R.string.mobile_common_bec_friend_add_invalidate_refuse;
        public static final int mobile_common_bec_friend_add_not_exists = R.string.mobile_common_bec_friend_add_not_exists;
        public static final int mobile_common_bec_friend_already_added = R.string.mobile_common_bec_friend_already_added;
        public static final int mobile_common_bec_friend_no_found = R.string.mobile_common_bec_friend_no_found;
        public static final int mobile_common_bec_friend_save_friend_failed = R.string.mobile_common_bec_friend_save_friend_failed;
        public static final int mobile_common_bec_live_share_exist = R.string.mobile_common_bec_live_share_exist;
        public static final int mobile_common_bec_live_share_expire_time_invalid = R.string.mobile_common_bec_live_share_expire_time_invalid;
        public static final int mobile_common_bec_live_share_update_end_time_failed = R.string.mobile_common_bec_live_share_update_end_time_failed;
        public static final int mobile_common_bec_media_play_camera_version_not_support = R.string.mobile_common_bec_media_play_camera_version_not_support;
        public static final int mobile_common_bec_media_play_cloud_build_not_complete = R.string.mobile_common_bec_media_play_cloud_build_not_complete;
        public static final int mobile_common_bec_message_no_more = R.string.mobile_common_bec_message_no_more;
        public static final int mobile_common_bec_message_page_size_too_big = R.string.mobile_common_bec_message_page_size_too_big;
        public static final int mobile_common_bec_no_such_medium_error = R.string.mobile_common_bec_no_such_medium_error;
        public static final int mobile_common_bec_record_cloud_storage_not_found = R.string.mobile_common_bec_record_cloud_storage_not_found;
        public static final int mobile_common_bec_record_share_limit = R.string.mobile_common_bec_record_share_limit;
        public static final int mobile_common_bec_report_device_unbind_table = R.string.mobile_common_bec_report_device_unbind_table;
        public static final int mobile_common_bec_report_for_bind_device_not_delete = R.string.mobile_common_bec_report_for_bind_device_not_delete;
        public static final int mobile_common_bec_report_for_open_strategy_not_delete = R.string.mobile_common_bec_report_for_open_strategy_not_delete;
        public static final int mobile_common_bec_report_name_not_match = R.string.mobile_common_bec_report_name_not_match;
        public static final int mobile_common_bec_report_not_exist = R.string.mobile_common_bec_report_not_exist;
        public static final int mobile_common_bec_report_not_match = R.string.mobile_common_bec_report_not_match;
        public static final int mobile_common_bec_report_rename_not_duplicate = R.string.mobile_common_bec_report_rename_not_duplicate;
        public static final int mobile_common_bec_report_strategy_not_duplicate_get = R.string.mobile_common_bec_report_strategy_not_duplicate_get;
        public static final int mobile_common_bec_report_strategy_not_exist = R.string.mobile_common_bec_report_strategy_not_exist;
        public static final int mobile_common_bec_report_third_pay_type_not_support = R.string.mobile_common_bec_report_third_pay_type_not_support;
        public static final int mobile_common_bec_request_content_length_not_exist = R.string.mobile_common_bec_request_content_length_not_exist;
        public static final int mobile_common_bec_request_frequency_limit_of_ip = R.string.mobile_common_bec_request_frequency_limit_of_ip;
        public static final int mobile_common_bec_request_frequency_limit_of_user = R.string.mobile_common_bec_request_frequency_limit_of_user;
        public static final int mobile_common_bec_request_illegal_content_type = R.string.mobile_common_bec_request_illegal_content_type;
        public static final int mobile_common_bec_request_method_not_support_error = R.string.mobile_common_bec_request_method_not_support_error;
        public static final int mobile_common_bec_request_params_format_error = R.string.mobile_common_bec_request_params_format_error;
        public static final int mobile_common_bec_third_email_bind = R.string.mobile_common_bec_third_email_bind;
        public static final int mobile_common_bec_third_email_exist = R.string.mobile_common_bec_third_email_exist;
        public static final int mobile_common_bec_third_exist = R.string.mobile_common_bec_third_exist;
        public static final int mobile_common_bec_third_not_bind_account = R.string.mobile_common_bec_third_not_bind_account;
        public static final int mobile_common_bec_third_phone_exist = R.string.mobile_common_bec_third_phone_exist;
        public static final int mobile_common_bec_user_freeze = R.string.mobile_common_bec_user_freeze;
        public static final int mobile_common_bec_user_get_user_not_exist = R.string.mobile_common_bec_user_get_user_not_exist;
        public static final int mobile_common_bec_user_get_user_not_lorreno_user = R.string.mobile_common_bec_user_get_user_not_lorreno_user;
        public static final int mobile_common_bec_user_get_valid_code_too_many = R.string.mobile_common_bec_user_get_valid_code_too_many;
        public static final int mobile_common_bec_user_invalid_account = R.string.mobile_common_bec_user_invalid_account;
        public static final int mobile_common_bec_user_invalid_phone = R.string.mobile_common_bec_user_invalid_phone;
        public static final int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
        public static final int mobile_common_bec_user_invalid_valid_code = R.string.mobile_common_bec_user_invalid_valid_code;
        public static final int mobile_common_bec_user_name_exist = R.string.mobile_common_bec_user_name_exist;
        public static final int mobile_common_bec_user_phone_exist = R.string.mobile_common_bec_user_phone_exist;
        public static final int mobile_common_bec_user_save_icon_failed = R.string.mobile_common_bec_user_save_icon_failed;
        public static final int mobile_common_bec_user_send_validation_over_ten_times = R.string.mobile_common_bec_user_send_validation_over_ten_times;
        public static final int mobile_common_bec_user_single_sign_error = R.string.mobile_common_bec_user_single_sign_error;
        public static final int mobile_common_bec_user_third_account_bind_others = R.string.mobile_common_bec_user_third_account_bind_others;
        public static final int mobile_common_bec_user_third_account_not_bind = R.string.mobile_common_bec_user_third_account_not_bind;
        public static final int mobile_common_bec_user_third_account_valid_failed = R.string.mobile_common_bec_user_third_account_valid_failed;
        public static final int mobile_common_bec_user_valid_error = R.string.mobile_common_bec_user_valid_error;
        public static final int mobile_common_bec_user_valid_is_expired = R.string.mobile_common_bec_user_valid_is_expired;
        public static final int mobile_common_bec_user_valid_is_limit = R.string.mobile_common_bec_user_valid_is_limit;
        public static final int mobile_common_bec_user_valid_send_failed = R.string.mobile_common_bec_user_valid_send_failed;
        public static final int mobile_common_file_rename_invalid_null = R.string.mobile_common_file_rename_invalid_null;
        public static final int mobile_common_media_play_common_image_valid_error = R.string.mobile_common_media_play_common_image_valid_error;
        public static final int mobile_common_sticky_header_today = R.string.mobile_common_sticky_header_today;
        public static final int mobile_common_sticky_header_yesterday = R.string.mobile_common_sticky_header_yesterday;
        public static final int push_door_call = R.string.push_door_call;
        public static final int push_face = R.string.push_face;
        public static final int push_type_active_infrared = R.string.push_type_active_infrared;
        public static final int push_type_alarm_box = R.string.push_type_alarm_box;
        public static final int push_type_alarm_offline = R.string.push_type_alarm_offline;
        public static final int push_type_alarm_parts_self_check = R.string.push_type_alarm_parts_self_check;
        public static final int push_type_alarmbox_ModuleLost = R.string.push_type_alarmbox_ModuleLost;
        public static final int push_type_alarmbox_SensorAbnormal = R.string.push_type_alarmbox_SensorAbnormal;
        public static final int push_type_alarmbox_rcemergencycall = R.string.push_type_alarmbox_rcemergencycall;
        public static final int push_type_alarmbox_wireLessDevLowPower = R.string.push_type_alarmbox_wireLessDevLowPower;
        public static final int push_type_audio_detection = R.string.push_type_audio_detection;
        public static final int push_type_audio_mutation = R.string.push_type_audio_mutation;
        public static final int push_type_coldspot_warning = R.string.push_type_coldspot_warning;
        public static final int push_type_crossLine_detection = R.string.push_type_crossLine_detection;
        public static final int push_type_crossregion_detection = R.string.push_type_crossregion_detection;
        public static final int push_type_curtain_sensor = R.string.push_type_curtain_sensor;
        public static final int push_type_difference_in_temperature = R.string.push_type_difference_in_temperature;
        public static final int push_type_door_bell = R.string.push_type_door_bell;
        public static final int push_type_door_magnetism = R.string.push_type_door_magnetism;
        public static final int push_type_duress = R.string.push_type_duress;
        public static final int push_type_face_comparison = R.string.push_type_face_comparison;
        public static final int push_type_fever_warning = R.string.push_type_fever_warning;
        public static final int push_type_fire_alarm = R.string.push_type_fire_alarm;
        public static final int push_type_firewaring = R.string.push_type_firewaring;
        public static final int push_type_gas_sensor = R.string.push_type_gas_sensor;
        public static final int push_type_high_humidity = R.string.push_type_high_humidity;
        public static final int push_type_high_temperature = R.string.push_type_high_temperature;
        public static final int push_type_hotspot_warning = R.string.push_type_hotspot_warning;
        public static final int push_type_intrusion_alarm = R.string.push_type_intrusion_alarm;
        public static final int push_type_left_detection = R.string.push_type_left_detection;
        public static final int push_type_lehead_detection = R.string.push_type_lehead_detection;
        public static final int push_type_low_humidity = R.string.push_type_low_humidity;
        public static final int push_type_low_power_alarm_kind = R.string.push_type_low_power_alarm_kind;
        public static final int push_type_low_temperature = R.string.push_type_low_temperature;
        public static final int push_type_net_alarm = R.string.push_type_net_alarm;
        public static final int push_type_over_voltage = R.string.push_type_over_voltage;
        public static final int push_type_part_switch = R.string.push_type_part_switch;
        public static final int push_type_perimeter = R.string.push_type_perimeter;
        public static final int push_type_pic_outline = R.string.push_type_pic_outline;
        public static final int push_type_pic_outside = R.string.push_type_pic_outside;
        public static final int push_type_prevent_remove = R.string.push_type_prevent_remove;
        public static final int push_type_queue_num = R.string.push_type_queue_num;
        public static final int push_type_queue_stay = R.string.push_type_queue_stay;
        public static final int push_type_quick_move = R.string.push_type_quick_move;
        public static final int push_type_scenechange = R.string.push_type_scenechange;
        public static final int push_type_smartmotionhuman = R.string.push_type_smartmotionhuman;
        public static final int push_type_smartmotionvehicle = R.string.push_type_smartmotionvehicle;
        public static final int push_type_smartmotionvehicleandperson = R.string.push_type_smartmotionvehicleandperson;
        public static final int push_type_smoking_sensor = R.string.push_type_smoking_sensor;
        public static final int push_type_steal = R.string.push_type_steal;
        public static final int push_type_takenaway_detection = R.string.push_type_takenaway_detection;
        public static final int push_type_temperature = R.string.push_type_temperature;
        public static final int push_type_under_voltage = R.string.push_type_under_voltage;
        public static final int push_type_unfocus_detection = R.string.push_type_unfocus_detection;
        public static final int push_type_unkown_alarm = R.string.push_type_unkown_alarm;
        public static final int push_type_urgency_button = R.string.push_type_urgency_button;
        public static final int push_type_vedio_motion = R.string.push_type_vedio_motion;
        public static final int push_type_wired_alarm_acloss = R.string.push_type_wired_alarm_acloss;
        public static final int sba_distance = R.string.sba_distance;
        public static final int sba_fight = R.string.sba_fight;
        public static final int sba_man_num = R.string.sba_man_num;
        public static final int sba_stay = R.string.sba_stay;
        public static final int sba_tumble = R.string.sba_tumble;
        public static final int solar_alarm_low_battery = R.string.solar_alarm_low_battery;
        public static final int solar_alarm_nattery_sufficiently_charged = R.string.solar_alarm_nattery_sufficiently_charged;
        public static final int visible_smoking_alarm = R.string.visible_smoking_alarm;
    }

    /**
     * Style ids, usable wherever Android takes a style or theme resource, such as the theme
     * argument of a Dialog constructor.
     */
    public static class Style {
        public static final int mobile_common_checks_dialog = R.style.mobile_common_checks_dialog;
        public static final int myDialog = R.style.myDialog;
    }

    /**
     * A class separate from Drawable despite the similar name, since Java names are
     * case-sensitive. It holds three other drawable ids, and code must use this exact spelling to
     * reach them.
     */
    public static class drawable {
        public static final int common_body_password_close_n = R.drawable.common_body_password_close_n;
        public static final int common_body_password_open_n = R.drawable.common_body_password_open_n;
        public static final int common_list_words_delete_n = R.drawable.common_list_words_delete_n;
    }
}

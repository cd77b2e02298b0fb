/*
 * Re-exports resource ids in nested classes named after the R sections, plus a second set of
 * groups with a Res suffix for the date view. Each field copies the R field of the same name. R is
 * neither imported nor qualified, so it is the R of this package, and every resource named here
 * must exist there or the class does not compile. MessageTypes is the only group that holds plain
 * numbers rather than resource ids.
 */
package com.mm.android.messagemodule;

/**
 * The message module's names for the app's resources (the ids of R), as its screens name them,
 * and the message list types.
 */
public final class MessageModuleResources {

    /**
     * Each field name equals its resource name, spelling and case included. Fields are in ASCII
     * order of name, so names starting with upper case come first. A renamed resource needs the
     * right-hand side changed, and the left too if the names are to stay equal.
     */
    public static final class string {
        public static final int Phonecall_alarm = R.string.Phonecall_alarm;
        public static final int Smoking_alarm = R.string.Smoking_alarm;
        public static final int alarmbox_message_cancel_alarm_failed = R.string.alarmbox_message_cancel_alarm_failed;
        public static final int alarmbox_message_cancel_alarm_success = R.string.alarmbox_message_cancel_alarm_success;
        public static final int common_cancel = R.string.common_cancel;
        public static final int common_confirm = R.string.common_confirm;
        public static final int common_msg_del_allpush_confirm = R.string.common_msg_del_allpush_confirm;
        public static final int common_msg_del_confirm = R.string.common_msg_del_confirm;
        public static final int common_msg_sdcard_full = R.string.common_msg_sdcard_full;
        public static final int common_msg_wait = R.string.common_msg_wait;
        public static final int common_no_name = R.string.common_no_name;
        public static final int common_normal = R.string.common_normal;
        public static final int common_stranger = R.string.common_stranger;
        public static final int device_alarm_type_header_motion = R.string.device_alarm_type_header_motion;
        public static final int download_image_error = R.string.download_image_error;
        /**
         * The face_result_ strings come in pairs, one per trait: beard have/no, expression
         * smile/other, glasses has/no, masks have/no and sex man/woman.
         */
        public static final int face_result_beard_have = R.string.face_result_beard_have;
        public static final int face_result_beard_no = R.string.face_result_beard_no;
        public static final int face_result_expression_other = R.string.face_result_expression_other;
        public static final int face_result_expression_smile = R.string.face_result_expression_smile;
        public static final int face_result_has_glasses = R.string.face_result_has_glasses;
        public static final int face_result_masks_have = R.string.face_result_masks_have;
        public static final int face_result_masks_no = R.string.face_result_masks_no;
        public static final int face_result_no_glasses = R.string.face_result_no_glasses;
        public static final int face_result_sex_man = R.string.face_result_sex_man;
        public static final int face_result_sex_woman = R.string.face_result_sex_woman;
        public static final int fun_alarm_box = R.string.fun_alarm_box;
        public static final int fun_event_list = R.string.fun_event_list;
        public static final int localfile_image_tab = R.string.localfile_image_tab;
        /**
         * The messgae_ spelling is the resource's own. The four type texts all, alarm, camera and
         * door sit together here in name order.
         */
        public static final int messgae_alarm_type = R.string.messgae_alarm_type;
        public static final int messgae_all_type = R.string.messgae_all_type;
        public static final int messgae_camera_type = R.string.messgae_camera_type;
        public static final int messgae_door_type = R.string.messgae_door_type;
        public static final int msg_not_receive_tip = R.string.msg_not_receive_tip;
        public static final int pb_sdcard_not_exist = R.string.pb_sdcard_not_exist;
        public static final int push_all_alarm = R.string.push_all_alarm;
        public static final int push_check = R.string.push_check;
        public static final int push_detail = R.string.push_detail;
        public static final int push_door_call = R.string.push_door_call;
        public static final int push_face = R.string.push_face;
        public static final int push_no_data = R.string.push_no_data;
        public static final int push_other_alarm = R.string.push_other_alarm;
        public static final int push_stranger = R.string.push_stranger;
        public static final int push_subscribe_face_fever_prompt = R.string.push_subscribe_face_fever_prompt;
        /**
         * From here to push_type_wired_alarm_acloss, every field keeps the push_type_ prefix of
         * its resource. Mixed-case names such as push_type_alarmbox_ModuleLost sort by ASCII,
         * before the lower-case ones.
         */
        public static final int push_type_active_infrared = R.string.push_type_active_infrared;
        public static final int push_type_alarm_box = R.string.push_type_alarm_box;
        public static final int push_type_alarm_offline = R.string.push_type_alarm_offline;
        public static final int push_type_alarm_parts_self_check = R.string.push_type_alarm_parts_self_check;
        public static final int push_type_alarmbox_ModuleLost = R.string.push_type_alarmbox_ModuleLost;
        public static final int push_type_alarmbox_SensorAbnormal = R.string.push_type_alarmbox_SensorAbnormal;
        public static final int push_type_alarmbox_invade = R.string.push_type_alarmbox_invade;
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
        public static final int push_type_face_detection = R.string.push_type_face_detection;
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
        /**
         * The remote_, sba_ and solar_ entries follow the same rule of name equal to resource
         * name.
         */
        public static final int remote_alarm_in = R.string.remote_alarm_in;
        public static final int remote_chn_num = R.string.remote_chn_num;
        public static final int remote_type_alarm_local = R.string.remote_type_alarm_local;
        public static final int sba_distance = R.string.sba_distance;
        public static final int sba_fight = R.string.sba_fight;
        public static final int sba_man_num = R.string.sba_man_num;
        public static final int sba_stay = R.string.sba_stay;
        public static final int sba_tumble = R.string.sba_tumble;
        public static final int setting_system_message = R.string.setting_system_message;
        public static final int solar_alarm_low_battery = R.string.solar_alarm_low_battery;
        public static final int solar_alarm_nattery_sufficiently_charged = R.string.solar_alarm_nattery_sufficiently_charged;
    }

    /**
     * View ids, with the same naming and ordering rule as the strings.
     */
    public static final class id {
        public static final int activity_face_detect_beard = R.id.activity_face_detect_beard;
        public static final int activity_face_detect_glasses = R.id.activity_face_detect_glasses;
        public static final int activity_face_detect_man = R.id.activity_face_detect_man;
        public static final int activity_face_detect_mask = R.id.activity_face_detect_mask;
        public static final int activity_face_detect_smile = R.id.activity_face_detect_smile;
        /**
         * alarm_cancle is spelled as the resource is. The layouts message_module_alarm_cancle_item
         * and message_module_menu_alarm_cancle use the same spelling.
         */
        public static final int alarm_cancle = R.id.alarm_cancle;
        public static final int battery_better = R.id.battery_better;
        public static final int beard = R.id.beard;
        public static final int big_img = R.id.big_img;
        public static final int capture_pic = R.id.capture_pic;
        public static final int cloud = R.id.cloud;
        public static final int cloud_mode = R.id.cloud_mode;
        public static final int content = R.id.content;
        public static final int dataBase_pic = R.id.dataBase_pic;
        public static final int device_listview = R.id.device_listview;
        public static final int device_manager_add_device_type_layout = R.id.device_manager_add_device_type_layout;
        public static final int device_name = R.id.device_name;
        public static final int empty_message_lv = R.id.empty_message_lv;
        public static final int expression = R.id.expression;
        public static final int face_detect_result = R.id.face_detect_result;
        public static final int favorite_list = R.id.favorite_list;
        public static final int fc_pic = R.id.fc_pic;
        public static final int fd_pic = R.id.fd_pic;
        public static final int gender = R.id.gender;
        public static final int gender_icon = R.id.gender_icon;
        public static final int gesture = R.id.gesture;
        public static final int gesture_parent = R.id.gesture_parent;
        public static final int glasses = R.id.glasses;
        /**
         * Generic names such as include, line, list and content are copied from R as they stand,
         * like the rest.
         */
        public static final int include = R.id.include;
        public static final int line = R.id.line;
        public static final int list = R.id.list;
        public static final int live = R.id.live;
        public static final int local = R.id.local;
        public static final int local_mode = R.id.local_mode;
        public static final int masks = R.id.masks;
        public static final int message_delete = R.id.message_delete;
        public static final int message_layout = R.id.message_layout;
        public static final int mode_name = R.id.mode_name;
        public static final int msg_more_help = R.id.msg_more_help;
        public static final int msg_notification = R.id.msg_notification;
        public static final int not_receive_tip = R.id.not_receive_tip;
        public static final int original_pic = R.id.original_pic;
        public static final int person_age = R.id.person_age;
        public static final int person_info = R.id.person_info;
        public static final int person_name = R.id.person_name;
        public static final int picture = R.id.picture;
        public static final int playback = R.id.playback;
        public static final int push_all_message = R.id.push_all_message;
        public static final int push_box_message = R.id.push_box_message;
        public static final int push_box_message_layout = R.id.push_box_message_layout;
        public static final int push_camera_message = R.id.push_camera_message;
        public static final int push_content = R.id.push_content;
        public static final int push_device = R.id.push_device;
        public static final int push_id = R.id.push_id;
        public static final int push_img = R.id.push_img;
        public static final int push_time = R.id.push_time;
        public static final int push_type = R.id.push_type;
        public static final int push_type_name = R.id.push_type_name;
        public static final int push_vto_message = R.id.push_vto_message;
        public static final int read_tag = R.id.read_tag;
        public static final int request_login_tv = R.id.request_login_tv;
        public static final int similarity = R.id.similarity;
        public static final int state = R.id.state;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int title_center = R.id.title_center;
        public static final int title_center_image = R.id.title_center_image;
        public static final int title_center_parent = R.id.title_center_parent;
        public static final int title_delete = R.id.title_delete;
        public static final int title_filter = R.id.title_filter;
        public static final int title_layout = R.id.title_layout;
        public static final int title_left_image = R.id.title_left_image;
        public static final int title_right_image = R.id.title_right_image;
        public static final int title_subscribe = R.id.title_subscribe;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * Every layout here carries the message_module_ prefix of its resource name.
     */
    public static final class layout {
        public static final int message_module_activity_msg_not_receiver_more_help = R.layout.message_module_activity_msg_not_receiver_more_help;
        public static final int message_module_activity_msg_not_receiver_tip = R.layout.message_module_activity_msg_not_receiver_tip;
        public static final int message_module_alarm_cancle_item = R.layout.message_module_alarm_cancle_item;
        public static final int message_module_alarm_manager_filter_type_pop = R.layout.message_module_alarm_manager_filter_type_pop;
        public static final int message_module_common_list = R.layout.message_module_common_list;
        public static final int message_module_face_detect_stranger_detail = R.layout.message_module_face_detect_stranger_detail;
        public static final int message_module_layout_face_result_intro = R.layout.message_module_layout_face_result_intro;
        public static final int message_module_loaclfile_image_layout = R.layout.message_module_loaclfile_image_layout;
        public static final int message_module_localfile_ui_photoview = R.layout.message_module_localfile_ui_photoview;
        public static final int message_module_menu_alarm_cancle = R.layout.message_module_menu_alarm_cancle;
        public static final int message_module_perimeter_detail_layout = R.layout.message_module_perimeter_detail_layout;
        public static final int message_module_person_message_layout = R.layout.message_module_person_message_layout;
        public static final int message_module_push_center_layout = R.layout.message_module_push_center_layout;
        public static final int message_module_push_face_picture = R.layout.message_module_push_face_picture;
        public static final int message_module_push_fragment_layout = R.layout.message_module_push_fragment_layout;
        public static final int message_module_push_message_item = R.layout.message_module_push_message_item;
        public static final int message_module_request_login_layout = R.layout.message_module_request_login_layout;
    }

    /**
     * The alrambox, livepreview and vto list drawables come in _d and _n pairs; alrambox is the
     * resource's own spelling.
     */
    public static final class drawable {
        public static final int alarm_body_no_picture_n = R.drawable.alarm_body_no_picture_n;
        public static final int color_livepreview_pop_item_down_selector = R.drawable.color_livepreview_pop_item_down_selector;
        public static final int color_livepreview_pop_item_middle_selector = R.drawable.color_livepreview_pop_item_middle_selector;
        /**
         * Each _d entry is followed by its _n partner, in name order.
         */
        public static final int common_list_alrambox_d = R.drawable.common_list_alrambox_d;
        public static final int common_list_alrambox_n = R.drawable.common_list_alrambox_n;
        public static final int common_list_livepreview_d = R.drawable.common_list_livepreview_d;
        public static final int common_list_livepreview_n = R.drawable.common_list_livepreview_n;
        public static final int common_list_vto_d = R.drawable.common_list_vto_d;
        public static final int common_list_vto_n = R.drawable.common_list_vto_n;
        public static final int localfile_delete_s = R.drawable.localfile_delete_s;
        /**
         * The man and woman drawables each have an _n and an _n1 form, named as the resources are.
         */
        public static final int message_body_face_contrast_man_n = R.drawable.message_body_face_contrast_man_n;
        public static final int message_body_face_contrast_man_n1 = R.drawable.message_body_face_contrast_man_n1;
        public static final int message_body_face_contrast_woman_n = R.drawable.message_body_face_contrast_woman_n;
        public static final int message_body_face_contrast_woman_n1 = R.drawable.message_body_face_contrast_woman_n1;
        public static final int message_eventlist_face = R.drawable.message_eventlist_face;
        public static final int message_list_answering_d = R.drawable.message_list_answering_d;
        public static final int message_list_no_answering_n = R.drawable.message_list_no_answering_n;
        public static final int message_list_unread_n = R.drawable.message_list_unread_n;
        public static final int title_back_btn_s = R.drawable.title_back_btn_s;
        public static final int title_btn_back = R.drawable.title_btn_back;
    }

    /**
     * The only string array exported here.
     */
    public static final class array {
        public static final int push_type = R.array.push_type;
    }

    /**
     * The only dimension exported here.
     */
    public static final class dimen {
        public static final int alarmtype_list_height = R.dimen.alarmtype_list_height;
    }

    /**
     * The Res-suffixed groups hold the date view's drawable, ids, layouts, strings and styleables.
     */
    public static final class DrawableRes {
        public static final int message_module_date_item_bg_selector = R.drawable.message_module_date_item_bg_selector;
    }

    public static final class IdRes {
        public static final int date_view_day_list = R.id.date_view_day_list;
        public static final int date_view_item_day = R.id.date_view_item_day;
        public static final int date_view_item_layout = R.id.date_view_item_layout;
        public static final int date_view_item_week = R.id.date_view_item_week;
        public static final int date_view_month = R.id.date_view_month;
    }

    public static final class LayoutRes {
        public static final int message_module_date_view_item = R.layout.message_module_date_view_item;
        public static final int message_module_date_view_layout = R.layout.message_module_date_view_layout;
    }

    /**
     * The weekday strings are in name order, not week order, so Friday comes first.
     */
    public static final class StringRes {
        public static final int message_headdate_friday = R.string.message_headdate_friday;
        public static final int message_headdate_monday = R.string.message_headdate_monday;
        public static final int message_headdate_saturday = R.string.message_headdate_saturday;
        public static final int message_headdate_sunday = R.string.message_headdate_sunday;
        public static final int message_headdate_thursday = R.string.message_headdate_thursday;
        public static final int message_headdate_tuesday = R.string.message_headdate_tuesday;
        public static final int message_headdate_wednesday = R.string.message_headdate_wednesday;
    }

    public static final class StyleRes {
        /**
         * A styleable name gives the int[] of attribute ids, hence the array type.
         * MarqueeViewStyle_mvInterval is an index into the MarqueeViewStyle array, not an
         * attribute id.
         */
        public static final int[] MessageDateView = R.styleable.MessageDateView;
        public static final int MarqueeViewStyle_mvInterval = R.styleable.MarqueeViewStyle_mvInterval;
    }

    /** The kinds of message list (the MESSAGE_TYPE extra of the message list screen). */
    public static final class MessageTypes {
        /**
         * Plain numbers rather than resource ids. The three values are distinct, and 0 matches
         * none of them.
         */
        public static final int system_news = 1;
        public static final int personal_news = 2;
        public static final int video_news_layout = 3;
    }
}

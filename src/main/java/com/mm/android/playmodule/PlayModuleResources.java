/*
 * Gives the play module's code its resource ids through nested classes grouped by resource type.
 * Each field copies one field of the generated R class, which lives in this same package, so no
 * import is needed. The values are ids, not the resources themselves: they must be resolved
 * through a Context or Resources, or passed to APIs that take ids. Every member has the same name
 * as its R field except layout.play_delete_pop. Renaming or deleting a resource therefore means
 * changing the matching line here, or the module stops compiling.
 */
package com.mm.android.playmodule;

/**
 * The play module's resources under the names its files use; each member is the R value.
 */
public class PlayModuleResources {

    /**
     * Animation resource ids, for APIs that take an R.anim id, such as
     * AnimationUtils.loadAnimation or Activity.overridePendingTransition.
     */
    public static class AnimIds {
        public static final int activity_left_back = R.anim.activity_left_back;
        public static final int activity_right_back = R.anim.activity_right_back;
    }

    /**
     * Colour resource ids, not colour values: passing one where an ARGB int is expected gives the
     * wrong colour. Resolve it first, for example with ContextCompat.getColor or
     * Resources.getColor.
     */
    public static class ColorIds {
        public static final int color_common_control_alarm_video_bg = R.color.color_common_control_alarm_video_bg;
        public static final int color_common_control_all_video_bg = R.color.color_common_control_all_video_bg;
        public static final int color_common_control_motion_detect_video_bg = R.color.color_common_control_motion_detect_video_bg;
        public static final int color_common_control_normal_video_bg = R.color.color_common_control_normal_video_bg;
        public static final int color_common_control_smart_video_bg = R.color.color_common_control_smart_video_bg;
        public static final int white = R.color.white;
    }

    /**
     * Dimension resource ids; Resources.getDimensionPixelSize or getDimension turns them into
     * pixels for the current screen density.
     */
    public static class DimenIds {
        public static final int common_menu_height = R.dimen.common_menu_height;
        public static final int common_title_height = R.dimen.common_title_height;
        public static final int left_menu_width = R.dimen.left_menu_width;
        public static final int playback_controlbar_height = R.dimen.playback_controlbar_height;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable. The
     * lowercase drawable class below also reads R.drawable, and the two sets have no member in
     * common.
     */
    public static class DrawableIds {
        public static final int access_livepreview_body_audiooff_n = R.drawable.access_livepreview_body_audiooff_n;
        public static final int access_livepreview_body_audioon_n = R.drawable.access_livepreview_body_audioon_n;
        public static final int access_livepreview_body_closedoor_n = R.drawable.access_livepreview_body_closedoor_n;
        public static final int access_livepreview_body_opendoor_n = R.drawable.access_livepreview_body_opendoor_n;
        public static final int common_nav_back_n = R.drawable.common_nav_back_n;
        public static final int common_nav_home_selector = R.drawable.common_nav_home_selector;
        public static final int common_nav_setting_n = R.drawable.common_nav_setting_n;
        /**
         * Names with the horizontal_ prefix refer to resources distinct from their counterparts
         * without it, so each variant must be kept in step on its own.
         */
        public static final int horizontal_access_livepreview_body_audiooff_n = R.drawable.horizontal_access_livepreview_body_audiooff_n;
        public static final int horizontal_access_livepreview_body_audioon_n = R.drawable.horizontal_access_livepreview_body_audioon_n;
        public static final int horizontal_livepreview_body_clear_n = R.drawable.horizontal_livepreview_body_clear_n;
        public static final int horizontal_livepreview_body_closedoor_n = R.drawable.horizontal_livepreview_body_closedoor_n;
        public static final int horizontal_livepreview_body_opendoor_n = R.drawable.horizontal_livepreview_body_opendoor_n;
        public static final int horizontal_livepreview_body_smooth_n = R.drawable.horizontal_livepreview_body_smooth_n;
        public static final int horizontal_switching_bg = R.drawable.horizontal_switching_bg;
        public static final int livepreview_body_turn_page_bg = R.drawable.livepreview_body_turn_page_bg;
        public static final int title_btn_back = R.drawable.title_btn_back;
        public static final int title_dev_list_btn = R.drawable.title_dev_list_btn;
        public static final int vto_livepreview_body_clear_n = R.drawable.vto_livepreview_body_clear_n;
        public static final int vto_livepreview_body_smooth_n = R.drawable.vto_livepreview_body_smooth_n;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. The lowercase layout class below
     * also reads R.layout, with no overlap.
     */
    public static class LayoutIds {
        public static final int common_fragment_activity = R.layout.common_fragment_activity;
        public static final int detect_area_view = R.layout.detect_area_view;
        public static final int play_access_bottom_control = R.layout.play_access_bottom_control;
        public static final int play_access_bottom_control_hor = R.layout.play_access_bottom_control_hor;
        public static final int play_access_fragment = R.layout.play_access_fragment;
        public static final int play_door_activity = R.layout.play_door_activity;
        public static final int play_door_calling_fragment = R.layout.play_door_calling_fragment;
        public static final int play_door_fragment = R.layout.play_door_fragment;
        public static final int play_playback_fragment = R.layout.play_playback_fragment;
        public static final int play_preview_fragment = R.layout.play_preview_fragment;
    }

    /**
     * Raw resource ids; MediaPlayer.create and SoundPool.load accept such ids for audio.
     * raw.capture below is another raw id, kept in a separate class.
     */
    public static class PlaySounds {
        public static final int call_ring = R.raw.call_ring;
    }

    /**
     * String ids for Context.getString or TextView.setText. Two of them, common_msg_connecting and
     * preview_talk_failed, are repeated in the lowercase string class below with identical values,
     * since both read the same R field.
     */
    public static class PlayStrings {
        public static final int play_ptz = R.string.play_ptz;
        public static final int play_split = R.string.play_split;
        public static final int play_stream = R.string.play_stream;
        public static final int play_favorite = R.string.play_favorite;
        public static final int play_close = R.string.play_close;
        public static final int play_settings = R.string.play_settings;
        public static final int play_alarm = R.string.play_alarm;
        public static final int play_color = R.string.play_color;
        public static final int play_back = R.string.play_back;
        public static final int play_brightness = R.string.play_brightness;
        public static final int play_contrast = R.string.play_contrast;
        public static final int play_hue = R.string.play_hue;
        public static final int play_saturation = R.string.play_saturation;
        public static final int play_reset = R.string.play_reset;
        public static final int play_less = R.string.play_less;
        public static final int play_more = R.string.play_more;
        public static final int play_up = R.string.play_up;
        public static final int play_down = R.string.play_down;
        public static final int play_left = R.string.play_left;
        public static final int play_right = R.string.play_right;
        public static final int play_zoom_in = R.string.play_zoom_in;
        public static final int play_zoom_out = R.string.play_zoom_out;
        public static final int open_access_success = R.string.open_access_success;
        public static final int play_open_door = R.string.play_open_door;
        public static final int play_talk = R.string.play_talk;
        public static final int play_main_stream = R.string.play_main_stream;
        public static final int play_sub_stream = R.string.play_sub_stream;
        public static final int play_play_pause = R.string.play_play_pause;
        public static final int play_snapshot = R.string.play_snapshot;
        public static final int play_record = R.string.play_record;
        public static final int play_sound = R.string.play_sound;
        public static final int play_slower = R.string.play_slower;
        public static final int play_faster = R.string.play_faster;
        public static final int cloud_no_package_go_buy = R.string.cloud_no_package_go_buy;
        public static final int cloud_no_package_tips = R.string.cloud_no_package_tips;
        public static final int common_cancel = R.string.common_cancel;
        public static final int common_confirm = R.string.common_confirm;
        public static final int common_connect_failed = R.string.common_connect_failed;
        public static final int common_msg_connecting = R.string.common_msg_connecting;
        public static final int common_msg_dev_not_supported = R.string.common_msg_dev_not_supported;
        public static final int common_msg_get_cfg = R.string.common_msg_get_cfg;
        public static final int common_msg_no_permission = R.string.common_msg_no_permission;
        public static final int common_msg_no_sdcard = R.string.common_msg_no_sdcard;
        public static final int common_msg_request_timeout = R.string.common_msg_request_timeout;
        public static final int common_msg_sdcard_full = R.string.common_msg_sdcard_full;
        public static final int common_msg_wait = R.string.common_msg_wait;
        public static final int dev_state_disconnected = R.string.dev_state_disconnected;
        public static final int device_function_siren_switch_tag = R.string.device_function_siren_switch_tag;
        public static final int device_record_save_tip = R.string.device_record_save_tip;
        public static final int device_type_door_access = R.string.device_type_door_access;
        public static final int door_open_makesure = R.string.door_open_makesure;
        public static final int fav_channel_success = R.string.fav_channel_success;
        public static final int fisheye_end = R.string.fisheye_end;
        public static final int fisheye_start = R.string.fisheye_start;
        public static final int fun_preview = R.string.fun_preview;
        public static final int home_menu_door = R.string.home_menu_door;
        public static final int livepreview_function_paas_not_support = R.string.livepreview_function_paas_not_support;
        public static final int local_file_clould_download_failed = R.string.local_file_clould_download_failed;
        public static final int mian_menu_door = R.string.mian_menu_door;
        public static final int motion_area_clear_tip = R.string.motion_area_clear_tip;
        public static final int motion_area_get_region_failed = R.string.motion_area_get_region_failed;
        public static final int motion_area_not_saved_tip = R.string.motion_area_not_saved_tip;
        public static final int motion_area_save_failed = R.string.motion_area_save_failed;
        public static final int motion_area_save_succeed = R.string.motion_area_save_succeed;
        public static final int no_camera_fav_tip = R.string.no_camera_fav_tip;
        public static final int no_camera_play_tip = R.string.no_camera_play_tip;
        public static final int open_access_failed = R.string.open_access_failed;
        public static final int pb_start_download_record = R.string.pb_start_download_record;
        public static final int pb_starttime_endtime = R.string.pb_starttime_endtime;
        public static final int play_module_fav_tips = R.string.play_module_fav_tips;
        public static final int play_module_preview_list_tips = R.string.play_module_preview_list_tips;
        public static final int playback_cut_time_invalid = R.string.playback_cut_time_invalid;
        public static final int preview_recoding = R.string.preview_recoding;
        public static final int preview_snapshot_failed = R.string.preview_snapshot_failed;
        public static final int preview_talk_failed = R.string.preview_talk_failed;
        public static final int push_chn_not_exist = R.string.push_chn_not_exist;
        public static final int set_memory_playback_sure = R.string.set_memory_playback_sure;
        public static final int set_memory_playback_tip = R.string.set_memory_playback_tip;
        public static final int video_playback_title = R.string.video_playback_title;
    }

    /**
     * View ids for findViewById. Members ending in _hor name views distinct from the same names
     * without the suffix, so code touching one usually has a second id to handle. The lowercase id
     * class below also reads R.id, with no overlap.
     */
    public static class ViewIds {
        public static final int bottom_config_control_view = R.id.bottom_config_control_view;
        public static final int bottom_container = R.id.bottom_container;
        public static final int bottom_container_hor = R.id.bottom_container_hor;
        public static final int bottom_control_view = R.id.bottom_control_view;
        public static final int bottom_control_view_hor = R.id.bottom_control_view_hor;
        public static final int call_answer_btn = R.id.call_answer_btn;
        public static final int call_answer_btn_hor = R.id.call_answer_btn_hor;
        public static final int call_container = R.id.call_container;
        public static final int call_container_hor = R.id.call_container_hor;
        public static final int call_hungup_btn = R.id.call_hungup_btn;
        public static final int call_hungup_btn_hor = R.id.call_hungup_btn_hor;
        public static final int capture_btn = R.id.capture_btn;
        public static final int center_control_view = R.id.center_control_view;
        public static final int content = R.id.content;
        public static final int cut_close = R.id.cut_close;
        public static final int cut_start = R.id.cut_start;
        public static final int cut_stop = R.id.cut_stop;
        public static final int door_calling_title = R.id.door_calling_title;
        public static final int favorite_switch = R.id.favorite_switch;
        public static final int float_container = R.id.float_container;
        public static final int land_bottom_control_view = R.id.land_bottom_control_view;
        public static final int land_control_container = R.id.land_control_container;
        public static final int ll_title_right = R.id.ll_title_right;
        public static final int lock_btn = R.id.lock_btn;
        public static final int motion_areaView = R.id.motion_areaView;
        public static final int motion_area_setting_back_btn = R.id.motion_area_setting_back_btn;
        public static final int motion_area_setting_save_btn = R.id.motion_area_setting_save_btn;
        public static final int motion_clear = R.id.motion_clear;
        public static final int motion_delete = R.id.motion_delete;
        public static final int motion_drag = R.id.motion_drag;
        public static final int motion_edit = R.id.motion_edit;
        public static final int motion_eraser = R.id.motion_eraser;
        public static final int motion_hScroll = R.id.motion_hScroll;
        public static final int motion_menu = R.id.motion_menu;
        public static final int motion_reverse = R.id.motion_reverse;
        public static final int motion_vScroll = R.id.motion_vScroll;
        public static final int motion_window_parent = R.id.motion_window_parent;
        public static final int mute_btn = R.id.mute_btn;
        public static final int new_motion_areaView = R.id.new_motion_areaView;
        public static final int new_motion_menu = R.id.new_motion_menu;
        public static final int playBackMenu = R.id.playBackMenu;
        public static final int playBackSeekBar = R.id.playBackSeekBar;
        public static final int play_window_container = R.id.play_window_container;
        public static final int playback_cloud_storage_layout = R.id.playback_cloud_storage_layout;
        public static final int playback_control_scroll_layout = R.id.playback_control_scroll_layout;
        public static final int playback_go_cloud_storeage = R.id.playback_go_cloud_storeage;
        public static final int playback_go_help = R.id.playback_go_help;
        public static final int portrait_bottom_container = R.id.portrait_bottom_container;
        public static final int portrait_control_container = R.id.portrait_control_container;
        public static final int preview_pageTips = R.id.preview_pageTips;
        public static final int record_btn = R.id.record_btn;
        public static final int root_view = R.id.root_view;
        public static final int sound_switch = R.id.sound_switch;
        public static final int stream_btn = R.id.stream_btn;
        public static final int title = R.id.title;
        public static final int title_left_image = R.id.title_left_image;
        public static final int top_control_container = R.id.top_control_container;
        public static final int top_control_view = R.id.top_control_view;
    }

    /**
     * More R.drawable ids, grouped apart from DrawableIds but used the same way.
     */
    public static class drawable {
        public static final int livepreview_window_cloudpassword_n = R.drawable.livepreview_window_cloudpassword_n;
        public static final int livepreview_window_devicepassword_n = R.drawable.livepreview_window_devicepassword_n;
        public static final int play_loading_anim = R.drawable.play_loading_anim;
        public static final int play_loading_anim_hd = R.drawable.play_loading_anim_hd;
    }

    /**
     * More R.id view ids, looked up with findViewById just like those in ViewIds.
     */
    public static class id {
        public static final int fav_list = R.id.fav_list;
        public static final int stream_list = R.id.stream_list;
        public static final int bitrate_txt = R.id.bitrate_txt;
        public static final int dev_pwd_lock_tip_txt = R.id.dev_pwd_lock_tip_txt;
        public static final int group_name = R.id.group_name;
        public static final int group_play = R.id.group_play;
        public static final int group_play_text = R.id.group_play_text;
        public static final int help_txt = R.id.help_txt;
        public static final int loading_img = R.id.loading_img;
        public static final int loading_txt = R.id.loading_txt;
        public static final int loading_view = R.id.loading_view;
        public static final int lock_img = R.id.lock_img;
        public static final int lock_view = R.id.lock_view;
        public static final int play_speed_txt = R.id.play_speed_txt;
        public static final int record_txt = R.id.record_txt;
        public static final int record_view = R.id.record_view;
        public static final int tool_bar_txt = R.id.tool_bar_txt;
    }

    /**
     * More R.layout ids for inflation, separate from LayoutIds.
     */
    public static class layout {
        /**
         * The one member whose name differs from its R field: it points at preview_delete_window.
         * That layout must keep its name, and a search for play_delete_pop among the layout files
         * will not find it.
         */
        public static final int play_delete_pop = R.layout.preview_delete_window;
        public static final int play_favorite_pop = R.layout.play_favorite_pop;
        public static final int play_stream_pop = R.layout.play_stream_pop;
        public static final int play_preview_favorite_group_item = R.layout.play_preview_favorite_group_item;
        public static final int play_win_ex_view = R.layout.play_win_ex_view;
    }

    /**
     * A raw resource id, read the same way as PlaySounds.call_ring.
     */
    public static class raw {
        public static final int capture = R.raw.capture;
    }

    /**
     * More R.string ids; resolving any of them needs a Context, as with PlayStrings.
     */
    public static class string {
        /**
         * Same value as PlayStrings.common_msg_connecting, because both copy
         * R.string.common_msg_connecting; either may be used.
         */
        public static final int common_msg_connecting = R.string.common_msg_connecting;
        public static final int permission_audio_tips = R.string.permission_audio_tips;
        /**
         * Same value as PlayStrings.preview_talk_failed, so changing that string resource changes
         * both.
         */
        public static final int preview_talk_failed = R.string.preview_talk_failed;
        public static final int record_start = R.string.record_start;
        public static final int record_stop_success = R.string.record_stop_success;
        public static final int smartconfig_next = R.string.smartconfig_next;
    }
}

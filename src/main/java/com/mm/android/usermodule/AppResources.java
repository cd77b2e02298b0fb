/*
 * Gathers the module's Android resource identifiers into nested holder classes, one per resource
 * kind, so callers write AppResources.IdRes.title rather than R.id.title. Every member is a static
 * final int copied from the matching R field, so there is no logic, shared mutable state or call
 * order to respect.
 */
package com.mm.android.usermodule;

/**
 * The user module's resources under the names its account screen uses; each member is the R value.
 */
public class AppResources {
    /**
     * Field names repeat the R names exactly, so a resource renamed or removed in the resource
     * files makes the matching line here fail to compile, as well as any direct uses of R.
     */
    public static class ColorRes {
        public static final int color_common_body_pop_text_bg = R.color.color_common_body_pop_text_bg;
    }

    /**
     * These hold dimension resource ids, not sizes, so callers must still resolve them through
     * Resources, for example getDimensionPixelSize, before using them as pixels.
     */
    public static class DimenRes {
        public static final int user_module_dp_10 = R.dimen.user_module_dp_10;
        public static final int user_module_text_size_large = R.dimen.user_module_text_size_large;
    }

    /**
     * Drawable ids likewise need resolving, for example through a view's setBackgroundResource or
     * a Resources lookup, before any drawing happens.
     */
    public static class DrawableRes {
        public static final int user_module_greyline_btn = R.drawable.user_module_greyline_btn;
        public static final int user_module_title_back = R.drawable.user_module_title_back;
    }

    /**
     * Every group is a plain int, so the compiler will not stop an IdRes value from being passed
     * where a layout or string id is expected. Choose the group that matches the API being called.
     */
    public static class IdRes {
        public static final int country_layout = R.id.country_layout;
        public static final int country_tv = R.id.country_tv;
        public static final int head_img = R.id.head_img;
        public static final int head_img_layout = R.id.head_img_layout;
        public static final int nickname_layout = R.id.nickname_layout;
        public static final int nickname_tv = R.id.nickname_tv;
        public static final int rl_bind_email = R.id.rl_bind_email;
        public static final int rl_bind_third = R.id.rl_bind_third;
        public static final int rl_bindphone = R.id.rl_bindphone;
        public static final int title = R.id.title;
        public static final int tv_bind_email = R.id.tv_bind_email;
        public static final int tv_bind_weixin = R.id.tv_bind_weixin;
        public static final int tv_bindphone = R.id.tv_bindphone;
        public static final int tv_email = R.id.tv_email;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_third_type = R.id.tv_third_type;
        public static final int tv_weixin = R.id.tv_weixin;
    }

    /**
     * Layout ids are the values handed to setContentView or a LayoutInflater. The view ids in
     * IdRes can only be found after such an inflation.
     */
    public static class LayoutRes {
        public static final int user_module_activity_user_info_layout = R.layout.user_module_activity_user_info_layout;
        public static final int user_module_common_progressdialog_layout = R.layout.user_module_common_progressdialog_layout;
    }

    /**
     * String entries are ids, not text, and must be turned into text through getString or a
     * similar call. Keep each identifier spelled exactly as written, because it has to match its R
     * field character for character to compile.
     */
    public static class StringRes {
        public static final int common_button_cancel = R.string.common_button_cancel;
        public static final int user_account_info_account_info = R.string.user_account_info_account_info;
        public static final int user_account_info_bind = R.string.user_account_info_bind;
        public static final int user_account_info_change = R.string.user_account_info_change;
        public static final int user_account_info_do_you_confirm_to_change_email_address = R.string.user_account_info_do_you_confirm_to_change_email_address;
        public static final int user_account_info_do_you_confirm_to_change_phone_number = R.string.user_account_info_do_you_confirm_to_change_phone_number;
        public static final int user_account_info_do_you_confirm_to_unbind_email_adress = R.string.user_account_info_do_you_confirm_to_unbind_email_adress;
        public static final int user_account_info_do_you_confirm_to_unbind_facebook = R.string.user_account_info_do_you_confirm_to_unbind_facebook;
        public static final int user_account_info_do_you_confirm_to_unbind_phone_number = R.string.user_account_info_do_you_confirm_to_unbind_phone_number;
        public static final int user_account_info_do_you_confirm_to_unbind_wechat = R.string.user_account_info_do_you_confirm_to_unbind_wechat;
        public static final int user_account_info_facebook = R.string.user_account_info_facebook;
        public static final int user_account_info_not_found_picture_applicaiton_tip = R.string.user_account_info_not_found_picture_applicaiton_tip;
        public static final int user_account_info_please_bind_email_for_normal_use = R.string.user_account_info_please_bind_email_for_normal_use;
        public static final int user_account_info_select_from_album = R.string.user_account_info_select_from_album;
        public static final int user_account_info_take_picture = R.string.user_account_info_take_picture;
        public static final int user_account_info_unbind = R.string.user_account_info_unbind;
        public static final int user_account_info_unbind_account_success = R.string.user_account_info_unbind_account_success;
        public static final int user_account_info_wechat = R.string.user_account_info_wechat;
        public static final int user_third_login_weixin_low_version = R.string.user_third_login_weixin_low_version;
        public static final int user_third_login_weixin_not_installed = R.string.user_third_login_weixin_not_installed;
    }
}

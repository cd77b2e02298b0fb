/*
 * Turns a BusinessException into a message string for the user. getErrorMessage is the entry
 * point. With no Context it returns an empty string. For code 23001 it passes through the
 * exception's own description. For any other code it asks the private getErrorStringId for a
 * string resource id and resolves that id through the Context. getErrorStringId is a pure lookup
 * from an integer error code to a constant in AppResources.StringResources, with a generic tip as
 * the fallback, and neither method keeps any state between calls.
 */
package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * The class has only static methods and no fields, so every call works from its arguments alone.
 */
public class ErrorMessages {

    /**
     * Context is checked before e is read. A null e with a null Context therefore yields an empty
     * string, while a null e with a non-null Context throws a NullPointerException on e.errorCode.
     * Example: errorCode 3009 skips the 23001 branch, maps to the device-offline resource, and
     * getString returns that text.
     */
    public static String getErrorMessage(BusinessException e, Context context) {
        // The result here is an empty string rather than null, so callers can display it without a
        // null check; the message just shows as blank.
        if (context == null) {
            return "";
        }
        // code 23001 shows the description carried by the exception itself
        if (e.errorCode == 23001) {
            // No resource lookup happens for this code; whatever value the field holds, null
            // included, reaches the caller unchanged.
            return e.errorDescription;
        } else {
            // Every other code, including 0 and codes with no case, goes through the resource
            // table, so the text comes from the app's string resources and not from the exception.
            return context.getString(getErrorStringId(e.errorCode));
        }
    }

    // Maps a business error code to a string resource; unknown codes fall back to the generic tip.
    private static int getErrorStringId(int errorCode) {
        // The id is preset to the generic tip, so any code without its own case returns this id
        // through the empty default branch. Examples are 10, 2016 or a negative value.
        int stringId = AppResources.StringResources.mobile_common_bec_common_tip;
        // Each case only reassigns stringId and then breaks. Adding a new code needs its own break
        // as well, or by Java's fallthrough it would be overwritten by the next case's id.
        switch (errorCode) {
            // Code 0 maps to an ok string rather than an error string, so a success code passed in
            // still yields readable text.
            case 0:
                stringId = AppResources.StringResources.mobile_common_bec_common_ok;
                break;
            // Codes 1, 2, 5, 7, 8 and 9 name the generic tip explicitly and return the same id as
            // the preset fallback.
            case 1:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            case 2:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            // Codes 3, 4 and 6 get specific messages for an auth error, forbidden and a failed
            // precondition, placed between the tip codes.
            case 3:
                stringId = AppResources.StringResources.mobile_common_bec_common_auth_error;
                break;
            case 4:
                stringId = AppResources.StringResources.mobile_common_bec_common_forbidden;
                break;
            case 5:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            case 6:
                stringId = AppResources.StringResources.mobile_common_bec_common_precondition_failed;
                break;

            case 7:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            case 8:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            case 9:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            // Code 10 has no case and falls back to the tip. Codes 11 to 13 cover timeout, unusual
            // network and expired authorization.
            case 11:
                stringId = AppResources.StringResources.mobile_common_bec_common_timeout;
                break;
            case 12:
                stringId = AppResources.StringResources.mobile_common_bec_common_network_unusual;
                break;
            case 13:
                stringId = AppResources.StringResources.mobile_common_bec_common_auth_expire;
                break;

            // The 2000 block holds user and account codes. The numbers 2012 to 2014, 2016, 2017
            // and 2026 have no case, so each of them returns the generic tip.
            case 2001:
                stringId = AppResources.StringResources.mobile_common_bec_user_name_exist;
                break;
            case 2002:
                stringId = AppResources.StringResources.mobile_common_bec_user_phone_exist;
                break;
            case 2003:
                stringId = AppResources.StringResources.mobile_common_bec_user_valid_error;
                break;
            case 2004:
                stringId = AppResources.StringResources.mobile_common_bec_user_valid_send_failed;
                break;
            case 2005:
                stringId = AppResources.StringResources.mobile_common_bec_user_save_icon_failed;
                break;
            case 2006:
                stringId = AppResources.StringResources.mobile_common_bec_user_third_account_valid_failed;
                break;
            case 2007:
                stringId = AppResources.StringResources.mobile_common_bec_user_third_account_bind_others;
                break;
            case 2008:
                stringId = AppResources.StringResources.mobile_common_bec_user_freeze;
                break;
            case 2009:
                stringId = AppResources.StringResources.mobile_common_bec_user_third_account_not_bind;
                break;
            // 2010 uses a common password string rather than one named for the user group; 2015
            // likewise uses a common account string.
            case 2010:
                stringId = AppResources.StringResources.mobile_common_bec_common_password_error;
                break;
            case 2011:
                // 2011 and 2019 both concern too many verification code requests, but each has its
                // own resource.
                stringId = AppResources.StringResources.mobile_common_bec_user_get_valid_code_too_many;
                break;
            case 2015:
                stringId = AppResources.StringResources.mobile_common_bec_common_account_error;
                break;

            case 2018:
                stringId = AppResources.StringResources.mobile_common_bec_user_get_user_not_exist;
                break;
            case 2019:
                stringId = AppResources.StringResources.mobile_common_bec_user_send_validation_over_ten_times;
                break;
            case 2020:
                stringId = AppResources.StringResources.mobile_common_bec_dev_manager_cam_wifi_null;
                break;
            case 2021:
                stringId = AppResources.StringResources.mobile_common_bec_user_invalid_account;
                break;
            case 2022:
                stringId = AppResources.StringResources.mobile_common_bec_user_invalid_valid_code;
                break;
            case 2023:
                stringId = AppResources.StringResources.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            case 2024:
                stringId = AppResources.StringResources.mobile_common_bec_user_valid_is_limit;
                break;
            case 2025:
                stringId = AppResources.StringResources.mobile_common_bec_user_valid_is_expired;
                break;
            case 2027:
                stringId = AppResources.StringResources.mobile_common_bec_user_single_sign_error;
                break;
            // 2028 maps back to the generic tip. 2029 and 2030 pick request-frequency limit
            // messages, one for an IP and one for a user.
            case 2028:
                stringId = AppResources.StringResources.mobile_common_bec_common_tip;
                break;
            case 2029:
                stringId = AppResources.StringResources.mobile_common_bec_request_frequency_limit_of_ip;
                break;
            case 2030:
                stringId = AppResources.StringResources.mobile_common_bec_request_frequency_limit_of_user;
                break;

            // The 3000 block covers devices, sharing, cloud storage cards, upgrades, linkage and
            // reports. The codes 3010, 3011, 3030 to 3032 and 3036 have no case and return the
            // tip.
            case 3001:
                stringId = AppResources.StringResources.mobile_common_bec_device_not_exist;
                break;
            case 3002:
                stringId = AppResources.StringResources.mobile_common_bec_device_regcode_error;
                break;
            case 3003:
                stringId = AppResources.StringResources.mobile_common_bec_device_add_by_yourself;
                break;
            case 3004:
                stringId = AppResources.StringResources.mobile_common_bec_device_project_not_match;
                break;
            case 3005:
                stringId = AppResources.StringResources.mobile_common_bec_device_not_added;
                break;
            case 3006:
                stringId = AppResources.StringResources.mobile_common_bec_device_add_by_other;
                break;
            case 3007:
                stringId = AppResources.StringResources.mobile_common_bec_device_share_info_error;
                break;
            case 3008:
                stringId = AppResources.StringResources.mobile_common_bec_device_update_channel_fail;
                break;
            case 3009:
                stringId = AppResources.StringResources.mobile_common_bec_device_offline;
                break;
            case 3012:
                stringId = AppResources.StringResources.mobile_common_bec_user_get_user_not_lorreno_user;
                break;
            case 3013:
                stringId = AppResources.StringResources.mobile_common_bec_media_play_cloud_build_not_complete;
                break;
            case 3014:
                stringId = AppResources.StringResources.mobile_common_bec_media_play_camera_version_not_support;
                break;
            case 3015:
                stringId = AppResources.StringResources.mobile_common_bec_live_share_update_end_time_failed;
                break;
            case 3016:
                stringId = AppResources.StringResources.mobile_common_bec_device_has_deleted;
                break;
            case 3017:
                stringId = AppResources.StringResources.mobile_common_bec_device_share_more_than_limit;
                break;
            case 3018:
                stringId = AppResources.StringResources.mobile_common_bec_add_device_valid_error;
                break;
            case 3019:
                stringId = AppResources.StringResources.mobile_common_bec_add_bind_device_error_tip;
                break;

            // 3020 to 3022 concern a cloud storage card: the card does not exist, it is already
            // charged, or it has expired.
            case 3020:
                stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_not_exist;
                break;
            case 3021:
                stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_charge_already;
                break;
            case 3022:
                stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_expired;
                break;

            case 3023:
                stringId = AppResources.StringResources.mobile_common_bec_device_upgrade_address_error;
                break;
            case 3024:
                stringId = AppResources.StringResources.mobile_common_bec_device_upgrade_not;
                break;

            // 3025 and 3026 are linkage limits, one named for an AP and one for a device.
            case 3025:
                stringId = AppResources.StringResources.mobile_common_bec_ap_linkage_limit;
                break;
            case 3026:
                stringId = AppResources.StringResources.mobile_common_bec_device_linkage_limit;
                break;
            case 3027:
                stringId = AppResources.StringResources.mobile_common_bec_live_share_expire_time_invalid;
                break;
            case 3028:
                stringId = AppResources.StringResources.mobile_common_bec_device_no_link;
                break;
            case 3029:
                stringId = AppResources.StringResources.mobile_common_bec_cloud_storage_no_default;
                break;
            // 3033 to 3035 cover unlock and snap-key limits, each with its own string.
            case 3033:
                stringId = AppResources.StringResources.mobile_common_bec_device_unlock_no_more;
                break;
            case 3034:
                stringId = AppResources.StringResources.mobile_common_bec_dev_manager_snapkey_no_more;
                break;
            case 3035:
                stringId = AppResources.StringResources.mobile_common_bec_dev_manager_snapkey_times_over_limit;
                break;
            // 3037 to 3046 all map to report strings, each code with its own resource.
            case 3037:
                stringId = AppResources.StringResources.mobile_common_bec_report_for_bind_device_not_delete;
                break;
            case 3038:
                stringId = AppResources.StringResources.mobile_common_bec_report_rename_not_duplicate;
                break;
            case 3039:
                stringId = AppResources.StringResources.mobile_common_bec_report_third_pay_type_not_support;
                break;
            case 3040:
                stringId = AppResources.StringResources.mobile_common_bec_report_strategy_not_duplicate_get;
                break;
            case 3041:
                stringId = AppResources.StringResources.mobile_common_bec_report_strategy_not_exist;
                break;
            case 3042:
                stringId = AppResources.StringResources.mobile_common_bec_report_not_match;
                break;
            case 3043:
                stringId = AppResources.StringResources.mobile_common_bec_report_for_open_strategy_not_delete;
                break;
            case 3044:
                stringId =  AppResources.StringResources.mobile_common_bec_report_name_not_match;
                break;
            case 3045:
                stringId = AppResources.StringResources.mobile_common_bec_report_not_exist;
                break;
            case 3046:
                stringId = AppResources.StringResources.mobile_common_bec_report_device_unbind_table;
                break;

            // Codes from 4001 to 9010 are sparse and each maps to one message. Neighbours such as
            // 4002, 5002 or 9002 have no case, so they yield the tip.
            case 4001:
                stringId = AppResources.StringResources.mobile_common_bec_message_page_size_too_big;
                break;
            case 4003:
                stringId = AppResources.StringResources.mobile_common_bec_message_no_more;
                break;
            case 5001:
                stringId = AppResources.StringResources.mobile_common_bec_record_cloud_storage_not_found;
                break;
            case 5003:
                stringId = AppResources.StringResources.mobile_common_bec_record_share_limit;
                break;
            case 8003:
                stringId = AppResources.StringResources.mobile_common_bec_ap_device_offline;
                break;
            case 9001:
                stringId = AppResources.StringResources.mobile_common_bec_friend_no_found;
                break;
            case 9004:
                stringId = AppResources.StringResources.mobile_common_bec_friend_save_friend_failed;
                break;
            case 9005:
                stringId = AppResources.StringResources.mobile_common_bec_friend_already_added;
                break;
            case 9008:
                stringId = AppResources.StringResources.mobile_common_bec_friend_add_not_exists;
                break;
            case 9009:
                stringId = AppResources.StringResources.mobile_common_bec_friend_add_invalidate_add;
                break;
            case 9010:
                stringId = AppResources.StringResources.mobile_common_bec_friend_add_invalidate_refuse;
                break;

            // 10001 to 10006 are consecutive, and all of them map to discovery strings about live
            // activities or comments.
            case 10001:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_un_init_error;
                break;
            case 10002:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_not_exist;
                break;
            case 10003:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_no_more;
                break;
            case 10004:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
                break;
            case 10005:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_detail_comment_no_more;
                break;
            case 10006:
                stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_source_not_exist;
                break;
            // 12001 to 12005 describe problems with the request itself, while 12006 concerns
            // device binding or a missing channel. 12004 has no case and falls back to the tip.
            case 12001:
                stringId = AppResources.StringResources.mobile_common_bec_request_params_format_error;
                break;

            case 12002:
                stringId = AppResources.StringResources.mobile_common_bec_request_method_not_support_error;
                break;

            case 12003:
                stringId =  AppResources.StringResources.mobile_common_bec_request_illegal_content_type;
                break;

            case 12005:
                stringId = AppResources.StringResources.mobile_common_bec_request_content_length_not_exist;
                break;

            case 12006:
                stringId = AppResources.StringResources.mobile_common_bec_device_not_bind_or_channel_not_exist;
                break;

        	// 14200, 14300, 14600 and 14700 are isolated codes. Any other 14xxx value returns the
        	// tip.
        	case 14200:
        		stringId = AppResources.StringResources.mobile_common_bec_live_share_exist;
        		break;

        	case 14300:
        		stringId = AppResources.StringResources.mobile_common_bec_device_custom_encryption;
        		break;
            case 14600:
                stringId = AppResources.StringResources.mobile_common_bec_add_family_face_limit;
                break;
            case 14700:
                stringId = AppResources.StringResources.mobile_common_bec_no_such_medium_error;
                break;
            // 22004 shares the user-freeze string with 2008, so both codes show the same text.
            case 22004:
                stringId = AppResources.StringResources.mobile_common_bec_user_freeze;
                break;
            // 23001 never reaches this switch. getErrorStringId is private, and its only caller,
            // getErrorMessage, returns the exception's description for that code first.
            case 23002:
                stringId = AppResources.StringResources.mobile_common_bec_account_email_exist;
                break;
            // 23002 and 23003 both resolve to the email-exists string.
            case 23003:
                stringId = AppResources.StringResources.mobile_common_bec_account_email_exist;
                break;
            case 23004:
                stringId = AppResources.StringResources.mobile_common_bec_account_phone_error;
                break;
            case 23005:
                stringId =  AppResources.StringResources.mobile_common_bec_account_email_error;
                break;
            case 23006:
                stringId =  AppResources.StringResources.mobile_common_bec_account_password_error;
                break;
            case 23007:
                stringId = AppResources.StringResources.mobile_common_bec_account_phone_bind;
                break;
            case 23008:
                stringId = AppResources.StringResources.mobile_common_bec_account_email_bind;
                break;
            // 23009, 23010, 23011 and 23017 all share one save-icon-failure string. Changing that
            // resource changes the text for all four codes.
            case 23009:
                stringId =  AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
                break;
            case 23010:
                stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
                break;
            case 23011:
                stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
                break;
            case 23012:
                stringId =  AppResources.StringResources.mobile_common_bec_third_not_bind_account;
                break;
            case 23013:
                stringId = AppResources.StringResources.mobile_common_bec_third_email_bind;
                break;
            // 23013 and 23014 share a third-party email-bound string, just as 23026 and 23027
            // share the email-is-none string further down.
            case 23014:
                stringId =  AppResources.StringResources.mobile_common_bec_third_email_bind;
                break;
            case 23015:
                stringId = AppResources.StringResources.mobile_common_bec_third_phone_exist;
                break;
            case 23016:
                stringId = AppResources.StringResources.mobile_common_bec_third_email_exist;
                break;
            case 23017:
                stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
                break;
            case 23018:
                stringId = AppResources.StringResources.mobile_common_bec_third_exist;
                break;
            // 23019 returns the same id as 2023, the user-group string about unbinding a
            // third-party account that is not the same.
            case 23019:
                stringId = AppResources.StringResources.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            // This resource name has a media_play part rather than the bec part used by the other
            // cases.
            case 23020:
                stringId =  AppResources.StringResources.mobile_common_media_play_common_image_valid_error;
                break;
            // 23021 and 23022 return the same ids as 2022 and 2024, so these account codes show
            // the same messages as those user codes.
            case 23021:
                stringId = AppResources.StringResources.mobile_common_bec_user_invalid_valid_code;
                break;
            case 23022:
                stringId =  AppResources.StringResources.mobile_common_bec_user_valid_is_limit;
                break;
            case 23023:
                stringId =  AppResources.StringResources.mobile_common_bec_common_get_valid_code_too_often;
                break;
            case 23024:
                stringId = AppResources.StringResources.mobile_common_bec_user_valid_send_failed;
                break;
            case 23025:
                stringId =  AppResources.StringResources.mobile_common_bec_common_send_valid_upper_limit;
                break;
            case 23026:
                stringId =  AppResources.StringResources.mobile_common_bec_account_email_is_none;
                break;
            case 23027:
                stringId =  AppResources.StringResources.mobile_common_bec_account_email_is_none;
                break;
            case 23028:
                stringId =  AppResources.StringResources.mobile_common_bec_account_single_account;
                break;
            // 100001 is the largest listed code. It maps to a common account-freeze string, which
            // is separate from the user-freeze string used by 2008 and 22004.
            case 100001:
                stringId =  AppResources.StringResources.mobile_common_bec_common_account_freeze;
                break;
            // Nothing is done here because stringId already holds the tip from its initial value.
            default:
                break;
        }

        // The caller, getErrorMessage, passes this id straight to Context.getString.
        return stringId;
    }
}

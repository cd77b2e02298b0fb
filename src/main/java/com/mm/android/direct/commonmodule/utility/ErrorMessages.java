/*
 * Turns integer error codes into user-facing strings from the app's string resources:
 * getErrorMessage handles the general codes and getTalkErrorMessage a small separate set. Each
 * picks a resource id in a switch and resolves it through the given Context, so several codes can
 * share one message and no state is kept between calls.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.R;

public class ErrorMessages
{
  public static String getErrorMessage(int errorCode, Context context)
  {
    // A null Context yields an empty string, since no resource can be resolved without it.
    if (context == null) {
      return "";
    }
    // Default for the switch; any case that only breaks leaves this value in place.
    int resId = R.string.login_timeout;
    switch (errorCode)
    {
    case -2147483624: 
    // Stacked labels map both codes to one message, so 8001 and -2147483624 both yield
    // pb_no_record.
    case 8001: 
      resId = R.string.pb_no_record;
      break;
    case -2147483623: 
      resId = R.string.common_msg_no_permission;
      break;
    case -2147483569: 
    case 3001: 
      resId = R.string.common_msg_dev_not_supported;
      break;
    case -2147483562: 
      resId = R.string.common_msg_pwd_modify_exceed_times;
      break;
    case -2147483548: 
    case -2147483531: 
      resId = R.string.common_msg_pwd_modify_login_error;
      break;
    case -2147483547: 
      resId = R.string.common_msg_pwd_modify_login_error;
      break;
    case -2147483546: 
    case -2147483541: 
      // keeps the timeout message
      break;
    case -2147483545: 
      resId = R.string.login_user_logined;
      break;
    case -2147483544: 
    case 205: 
    case 13031: 
      resId = R.string.device_add_lock_tag;
      break;
    case -2147483543: 
      resId = R.string.login_user_in_black_list;
      break;
    case -2147483542: 
      resId = R.string.login_system_busy;
      break;
    case -2147483540: 
      resId = R.string.common_connect_failed;
      break;
    case -2147483538: 
    case 210: 
      resId = R.string.login_out_of_max_con;
      break;
    case -2147483499: 
      resId = R.string.common_msg_pwd_modify_not_allowed;
      break;
    case -2147483498: 
      resId = R.string.common_msg_pwd_modify_pwd_error;
      break;
    case -2147483497: 
      resId = R.string.common_msg_pwd_modify_dif_pwd;
      break;
    case -2147483269: 
      resId = R.string.common_msg_no_permission;
      break;
    case -2147483136: 
      resId = R.string.common_msg_no_permission;
      break;
    case -2147483135: 
      resId = R.string.common_msg_pwd_modify_low_safe;
      break;
    case 199: 
      resId = R.string.gx_play_with_safe_mode_fail;
      break;
    case 201: 
      resId = R.string.common_msg_pwd_modify_login_error;
      break;
    case 217: 
      resId = R.string.common_msg_pwd_modify_login_error;
      break;
    case 220: 
      resId = R.string.gx_play_with_compatible_mode_fail;
      break;
    case 20001: 
      resId = R.string.common_msg_unknow_error;
      break;
    case 20003: 
      resId = R.string.common_msg_get_cfg_failed;
      break;
    case 20004: 
      resId = R.string.common_msg_save_cfg_failed;
      break;
    case 20005: 
      resId = R.string.remote_no_alarm_out;
      break;
    default: 
      // Both the raw code and its low 16 bits are logged; for example -2147483000 logs
      // "-2147483000" and then "648".
      LogHelper.d("errorcode", errorCode + "", null);
      LogHelper.d("errorcode", (errorCode & 0xFFFF) + "", null);
      // -1 marks an unlisted code; the return below maps it to the connect-failed text instead of
      // resolving it as an id.
      resId = -1;
      break;
    }
    return resId == -1 ? context.getString(R.string.common_connect_failed) : context.getString(resId);
  }
  
  public static String getTalkErrorMessage(int errorCode, Context context)
  {
    // Codes other than 2, 3 and 4 keep this generic failure text; unlike getErrorMessage there is
    // no null check, so the Context must be non-null.
    int resId = R.string.preview_talk_failed;
    switch (errorCode)
    {
    case 2: 
      resId = R.string.preview_talk_not_supportd;
      break;
    case 3: 
      resId = R.string.preview_talk_format_not_support;
      break;
    case 4: 
      resId = R.string.talk_session_existed;
      break;
    default: 
      break;
    }
    return context.getString(resId);
  }
}

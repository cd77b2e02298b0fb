/*
 * Takes push tokens and raw push payloads from the Huawei push service. onToken stores a changed
 * token and, when an account token exists, starts SendPushIdTask with this receiver as its
 * listener. The task reports back through onSendPushIdResult, which records the outcome in
 * CloudPushConfig. onPushMsg decodes the payload bytes and dispatches "huawei"-tagged messages to
 * the CCTV, door-call and alarm-box handlers before handing off to the superclass.
 */
package com.huawei.android.hms.agent.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.buss.task.SendPushIdTask;
import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.config.CloudPushConfig;
import com.mm.android.direct.commonmodule.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.commonmodule.c2dm.CctvDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.db.DBHelper;
import com.mm.logic.utility.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReceiver extends PushReceiver implements SendPushIdTask.SendPushIdListener {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        LogHelper.i("info", "onToken received", null);
        String curToken = PreferenceHelper.getPushToken(context);
        // A null token is ignored, and a token equal to the stored one causes no resend. An empty
        // but changed token is stored but not sent.
        if (token != null && !token.equals(curToken)) {
            PreferenceHelper.setPushToken(context, token);
            // Despite its name, this holds the account token. Sending is skipped while it is
            // empty.
            String accountName = ProviderLocator.getAccountProvider().getToken();
            if (!"".equals(token) && !TextUtils.isEmpty(accountName)) {
                // The id sent is built by PushAlarmManager.buildPushToken(context) rather than
                // passed in directly, with the client info and the default time zone offset.
                new SendPushIdTask("", PushAlarmManager.getInstance().buildPushToken(context), ProviderLocator.getAppProvider().getClientInfo(), DateUtils.getDefaultTimeZoneOffset(), this).execute("");
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // The raw bytes become a string through CommonUtils2.decodeCString. A null or empty result
        // skips parsing and goes straight to the superclass.
        String externMsg = CommonUtils2.decodeCString(msg);
        LogHelper.i("info", "huawei push =" + externMsg, null);
        if(externMsg != null && !"".equals(externMsg)){
            try {
                LogHelper.i("info", "huawei message 2: " + externMsg, null);
                try {
                    JSONObject dataJsonObj1 = new JSONObject(externMsg);
                    // Only objects with "msg" and a "from" of "huawei" (case-insensitive) are
                    // dispatched, and only when "msg" splits into at least two "::" parts.
                    // Non-JSON payloads fall through to the superclass.
                    if (dataJsonObj1.has("msg") && dataJsonObj1.has("from") && "huawei".equalsIgnoreCase(dataJsonObj1.getString("from"))) {
                        externMsg = dataJsonObj1.getString("msg");
                        if (externMsg.split("::").length > 1) {
                            try {
                                CctvDataCenter.getInstance().dispatch(context.getApplicationContext(), externMsg);
                                DoorCallPushHandler.getInstance().dispatch(context.getApplicationContext(), externMsg);
                                AlarmBoxDataCenter.getInstance().dispatch(context.getApplicationContext(), externMsg);
                            } catch (Exception e) {
                                LogHelper.i("info", "deal push message error", null);
                                e.printStackTrace();
                            }finally{
                                DBHelper.getInstance().close();
                            }
                        }
                        return super.onPushMsg(context, msg, extras);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                LogHelper.i("info", "deal push message error2", null);
                e.printStackTrace();
            } finally {
                DBHelper.getInstance().close();
            }
        }
        return super.onPushMsg(context, msg, extras);
    }

    @Override
    public void onSendPushIdResult(int code) {
        // Only code 1 marks the push id as sent; any other code sets the flag to false.
        if(code == 1) {
            CloudPushConfig.setPushIdSent(true);
        } else {
            CloudPushConfig.setPushIdSent(false);
        }
    }
}

/*
 * Routes push messages from the Huawei push service. The "pushMsg" extra holds a JSON array whose
 * first element is parsed as a JSON object. Objects from "huawei" carry a "::"-separated string
 * that goes straight to the CCTV, door-call and alarm-box handlers. Other objects go through a
 * chain of checks: upgrade completions, ignored status types, light and siren notices, and types
 * 70/75/76, which post a local notification and a device list refresh. Anything left is rebuilt
 * into a "::" string and dispatched two seconds later. Each return path also calls super.onEvent.
 */
package com.huawei.android.hms.agent.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.buss.task.DeviceListTask;
import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.commonmodule.c2dm.CctvDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.android.direct.commonmodule.c2dm.NotifyMessageDispatcher;
import com.mm.android.direct.commonmodule.c2dm.UpgradeMessageDispatcher;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.db.DBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiver extends PushReceiver {
    /**
     * These two "alarmtype" values count as upgrade completion; both go to
     * UpgradeMessageDispatcher and skip the remaining routing.
     */
    public static final String UPGRADE_COMPLETE = "upgrade_complete";
    public static final String ACCESS_UPGRADE_COMPLETE = "access_upgrade_complete";

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * receiver. Both the device list refresh and the delayed dispatch run there.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i("info", "TokenReceiver -  onEvent");
        // When the user opened the notification or tapped its button, that notification is
        // cancelled by the id in "pushNotifyId". 0 is the default for a missing key, so no cancel
        // is attempted then.
        if ((Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event))) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifyId);
            }
        }
        // The payload is a JSON array string, for example ["{...}"]. Only element 0 is read;
        // further elements are ignored.
        String externMsg = extras.getString("pushMsg");
        LogHelper.i("info", "huawei msg: " + externMsg, null);
        if (externMsg != null && !"".equals(externMsg)) {
            try {
                JSONArray array = new JSONArray(externMsg);
                String message = array.getString(0);
                LogHelper.i("info", "huawei message 2: " + message, null);
                try {
                    JSONObject dataJsonObj1 = new JSONObject(message);
                    // For "huawei" objects, "msg" must split into at least two "::" parts. For
                    // example "Cam::D1::0" gives 3 parts and is dispatched, while "hello" gives 1
                    // and is dropped. Dispatch errors are caught so the superclass still gets the
                    // event.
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
                        super.onEvent(context, event, extras);
                        return;
                    }
                    // Runs for every non-"huawei" object before the alarmtype checks and never
                    // ends processing, so a light or siren notice also falls through to the
                    // branches below.
                    doSirenLightMsg(dataJsonObj1, message, context);
                    if (dataJsonObj1.has("alarmtype")) {
                        String alarmType = dataJsonObj1.getString("alarmtype");
                        if (UPGRADE_COMPLETE.equals(alarmType) || ACCESS_UPGRADE_COMPLETE.equals(alarmType)) {
                            UpgradeMessageDispatcher.getInstance().handleMessage(context.getApplicationContext(), message, 1);
                            super.onEvent(context, event, extras);
                            return;
                        }

                        // "online", "offline" and "Storage" match case-sensitively,
                        // "whiteLightOff" case-insensitively. These types end processing here with
                        // no dispatch.
                        if ("online".equals(alarmType)
                                || "offline".equals(alarmType)
                                || "Storage".equals(alarmType)
                                || "whiteLightOff".equalsIgnoreCase(alarmType)) {
                            super.onEvent(context, event, extras);
                            return;
                        }
                    }

                    //用户token为空时不解析消息
                    if(dataJsonObj1.has("type") && !TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())){
                        // getString("msgType") throws if the key is absent. The JSONException
                        // catch below then skips this branch and the rebuild. Without an "alert"
                        // object, nothing is shown, but the method still returns.
                        String alarmType = dataJsonObj1.getString("type");
                        if("70".equals(alarmType) || "75".equals(alarmType) || "76".equals(alarmType)){
                            String msgSourceType = dataJsonObj1.getString("msgType");
                            if(dataJsonObj1.has("alert")) {
                                String alarmTypeMessage = dataJsonObj1.getJSONObject("alert").getString("body");

                                NotificationManager notificationManagerStatus = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Ticker and title come from "msgType" and the text from
                                // alert.body. The notification plays the default sound with the
                                // given vibration pattern and is removed when tapped.
                                Notification.Builder builder = new Notification.Builder(context)
                                        .setTicker(msgSourceType)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .setVibrate(new long[]{100, 250, 100, 500})
                                        .setAutoCancel(true);
                                builder.setSmallIcon(R.drawable.small_base_icon);
                                // Request code 0 with FLAG_UPDATE_CURRENT makes these
                                // notifications share one PendingIntent. Its extras are replaced
                                // by the latest one, so "sys_push" is always true on the launched
                                // activity.
                                Intent broadcastIntent = new Intent();

                                broadcastIntent.putExtra("sys_push", true);
                                broadcastIntent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getLaunchActivityClass());
                                builder.setContentIntent(PendingIntent.getActivity(context, 0, broadcastIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle(msgSourceType)
                                        .setContentText(alarmTypeMessage).build();
                                // Notification channels exist from API 26, hence SDK_INT > 25. The
                                // channel id and name are both the app prefix plus "Alarm", so
                                // repeated calls reuse one channel.
                                if (Build.VERSION.SDK_INT > 25) {
                                    NotificationChannel notificationChannel = new NotificationChannel
                                            (CommonHelper2.getChannelPrefix(context) + "Alarm",
                                                    CommonHelper2.getChannelPrefix(context) + "Alarm",
                                                    NotificationManager.IMPORTANCE_HIGH);
                                    notificationManagerStatus.createNotificationChannel(notificationChannel);
                                    builder.setChannelId(CommonHelper2.getChannelPrefix(context) + "Alarm").build();
                                }
                                // The id is the current time truncated to int, which keeps the low
                                // 32 bits and may be negative. Successive notifications therefore
                                // normally get different ids and do not replace each other.
                                notificationManagerStatus.notify((int) System.currentTimeMillis(), builder.build());

                                // Refreshes the device list on the handler's thread, using
                                // username(3) and the current account token.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String mAuth = ProviderLocator.getAccountCustomProvider().getUsername(3);
                                        String mToken = ProviderLocator.getAccountProvider().getToken();
                                        new DeviceListTask(context, mAuth, mToken, null).execute("");
                                    }
                                });
                            }
                            super.onEvent(context, event, extras);
                            return;
                        }
                    }

                    // Rebuilds the object as "dname::did::cid::alarmtype::time", with "time" read
                    // as a long and formatted by DateUtils.formatUtcTimestamp. For example dname
                    // "Gate", did "D1", cid "0" and alarmtype "motion" give
                    // "Gate::D1::0::motion::" followed by the formatted time. Any missing key
                    // throws, and no dispatch happens.
                    final String newMsg = dataJsonObj1.getString("dname") + "::"
                            + dataJsonObj1.getString("did") + "::"
                            + dataJsonObj1.getString("cid") + "::"
                            + dataJsonObj1.getString("alarmtype") + "::"
                            + DateUtils.formatUtcTimestamp(dataJsonObj1.getLong("time"));

                    // Unlike the "huawei" path, this goes only to CctvDataCenter and
                    // DoorCallPushHandler, with the extra argument 1, and only after 2000 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CctvDataCenter.getInstance().dispatch(context.getApplicationContext(), newMsg, 1);
                            DoorCallPushHandler.getInstance().dispatch(context.getApplicationContext(), newMsg, 1);
                        }
                    }, 2000);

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
        // Reached when "pushMsg" is null or empty, after any caught exception, and after the
        // delayed dispatch has been scheduled.
        super.onEvent(context, event, extras);
    }

    /**
     * A missing "msgType" leaves an empty string, which matches none of the six enum names. A
     * match, compared case-insensitively, hands the raw message to NotifyMessageDispatcher with 1.
     * The caller keeps routing either way.
     */
    private void doSirenLightMsg(JSONObject dataJsonObj1, String message, Context context) {
        String msgtype = "";
        if (dataJsonObj1.has("msgType")) {
            msgtype = dataJsonObj1.optString("msgType");
        }
        if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgtype)
                || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgtype)
                || UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(msgtype)
                || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgtype)
                || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgtype)
                || UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgtype)) {
            NotifyMessageDispatcher.getInstance().handleMessage(context.getApplicationContext(), message, 1);
        }
    }

}

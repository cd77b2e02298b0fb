/*
 * Handles door-station call pushes. parseMessage splits a raw push into a '::'-delimited header
 * and an optional JSON body, and turns away devices whose type is not 1. buildMessageKey stores a
 * '::'-joined record in the door_pushMessages preferences under a rolling index, and trimRecords
 * removes the oldest record once the store is full. handleSilentMessage opens the call screen,
 * while showNotification posts a notification instead. Both methods route unanswered calls through
 * handleCallAction, reset the call state, and then notify listeners and the event bus. The
 * noAnswerCall and extendedInfo flags are instance state: parseMessage sets them and the other
 * methods read them, so it has to run first for each message.
 */
package com.mm.android.direct.commonmodule.c2dm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.CommonTextUtils;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dmss.message.DmssReceiveEvent;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushMsgHolder;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorCallPushHandler extends PushMessageHandler {
    /**
     * Shared handler, created on first use by getInstance.
     */
    private static DoorCallPushHandler instance;
    /**
     * parseMessage sets this for NoAnswerCall and CallNoAnswered pushes, and for CallBellEvent
     * pushes from cloud devices. Both display methods use it to choose the unanswered-call route,
     * and showNotification uses it to choose which call state to check.
     */
    private boolean noAnswerCall = false;
    /**
     * parseMessage sets this to true when EventDetail carries SupportPaas, LockNum, TCPPort or
     * IsEncryptedStream. buildMessageKey then appends those four values to local records.
     */
    private boolean extendedInfo = false;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DoorCallPushHandler getInstance() {
        if (instance == null) {
            instance = new DoorCallPushHandler();
        }
        return instance;
    }

    @Override
    protected void trimRecords(Context context) {
        // Records are kept under numeric-string keys. The int keys 'first' and 'last' hold the
        // oldest index and the next index to write.
        SharedPreferences pushSp = context.getSharedPreferences(
                "door_pushMessages", Context.MODE_PRIVATE);
        int first = pushSp.getInt("first", 0);
        int last = pushSp.getInt("last", 0);
        SharedPreferences.Editor editor = pushSp.edit();
        Map<String, ?> map = pushSp.getAll();
        // getAll also counts the 'first' and 'last' entries, so once both exist a threshold of 52
        // means 50 stored records. Each call removes at most one record.
        if (map.size() >= 52) {
            LogHelper.d("C2DM", "door over count", null);
            // Skips indexes that were already removed and stops once first passes last. For
            // example, first=3, last=3 with no key '3' leaves first=4, and the lookup below finds
            // nothing.
            while (!map.containsKey(String.valueOf(first))) {
                first++;
                if (first > last)
                    break;
            }
            // The record is removed and 'first' advanced only when the record exists. Otherwise
            // the store is left unchanged and the miss is logged.
            if ((String) map.get(String.valueOf(first)) != null) {
                editor.remove(String.valueOf(first));
                editor.putInt("first", first + 1);
                editor.commit();
            } else {
                LogHelper.d("C2DM", "door delete push msg error", null);
            }
        }
    }

    @Override
    protected String buildMessageKey(Context context) {
        SharedPreferences pushSp = context.getSharedPreferences(
                "door_pushMessages", Context.MODE_PRIVATE);
        // The record is stored under the current 'last' index, which is also its first field. For
        // example, last=7 gives key '7' and content starting with '7::'.
        int last = pushSp.getInt("last", 0);
        SharedPreferences.Editor editor = pushSp.edit();
        String callType = "call";
        // For ProfileAlarmTransmit, the localized SenseMethod text replaces the literal 'call' in
        // the third field.
        if (this.pushInfo.alarmType.contains("ProfileAlarmTransmit"))
            callType = CommonTextUtils.getPushTypeText(context,
                    this.pushInfo.senseMethod);
        String content;
        // Both forms have nine fields, with 0 in the eighth. The ninth is 'true' for cloud pushes
        // and 0 for local ones.
        if (this.pushInfo.cloud) {
            content = last + "::" + this.pushInfo.alarmType + "::"
                    + callType + "::"
                    + this.pushInfo.deviceId + "::" + this.pushInfo.callId + "::"
                    + this.pushInfo.target + "::" + this.pushInfo.dateTime + "::" + 0
                    + "::" + (this.pushInfo.cloud ? "true" : "false");
        } else {
            content = last + "::" + this.pushInfo.alarmType + "::"
                    + callType + "::"
                    + this.pushInfo.deviceId + "::" + this.pushInfo.callId + "::"
                    + this.pushInfo.target + "::" + this.pushInfo.dateTime + "::" + 0
                    + "::" + 0;
        }

        // Local records from devices with extended details get four more fields (SupportPaas flag,
        // LockNum, TCPPort and the encrypted-stream flag), for thirteen in all.
        if (extendedInfo && !this.pushInfo.cloud) {
            content = content + "::" + (this.pushInfo.supportPass ? "true" : "false")
                    + "::" + this.pushInfo.lockNum + "::" + this.pushInfo.tcpPort
                    + "::" + (this.pushInfo.encryptedStream ? "true" : "false");
            // A reported port other than -1 is written to the device database, but only when
            // deviceId is below 1000000.
            if (this.pushInfo.tcpPort != -1 && this.pushInfo.deviceId < 1000000) {
                DeviceDbManager.getInstance().updatePort(this.pushInfo.deviceId,
                        this.pushInfo.tcpPort);
            }
        }
        LogHelper.d("info", "deal message : " + content, null);
        editor.putString(last + "", content);
        last++;
        // Writing the very first record (last moving from 0 to 1) also resets 'first' to 0, so
        // trimming starts from index 0.
        if (last == 1) {
            editor.putInt("first", 0);
        }
        editor.putInt("last", last);
        // The edits, including the new 'last', are committed only when the user is logged in and
        // deviceId is below 1000000. Otherwise nothing is saved, but the content is still
        // returned.
        if (ProviderLocator.getDmssCompatibleProvider().isLoggedIn()
                && (this.pushInfo.deviceId < 1000000))
            editor.commit();
        return content;
    }

    @Override
    protected void handleSilentMessage(Context context, String msgJson) {
        // For ProfileAlarmTransmit the title uses the SenseMethod text instead of the alarm type.
        // The title is that text, four spaces, then the device name.
        String type = this.pushInfo.alarmType;
        if (this.pushInfo.alarmType.contains("ProfileAlarmTransmit"))
            type = this.pushInfo.senseMethod;
        String title = CommonTextUtils.getPushTypeText(context, type) + "    "
                + this.pushInfo.devName;

        if (noAnswerCall) {

            // Results 1 and 3 (app process absent, or at one of the four listed importances) open
            // the call screen with the call ringtone. Result 2 hands the call to the running app.
            switch (handleCallAction(context)) {
                case 1:
                case 3:
                    Intent callIntent = new Intent();
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.putExtra("source", 8);
                    callIntent
                            .putExtra("type", true);
                    callIntent.putExtra("msg", msgJson);
                    callIntent.putExtra("NoAnswerCall",
                            true);
                    callIntent.putExtra("status_background", true);
                    callIntent.putExtra("msg_notify_time", System.currentTimeMillis());
                    callIntent.putExtra("vto_push_flag", true);
                    callIntent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getDoorCallActivityClass());
                    startCallActivity(context, title, callIntent, true, msgJson);
                    break;
                case 2:
                    // If door calls are supported and the user is logged in, the call goes to the
                    // provider as an event with Position '5'. Otherwise the calling activity is
                    // opened by route, and the last message is saved here because
                    // startCallActivity is not reached on this path.
                    if (ProviderLocator.getDmssCompatibleProvider().isSupportDoorCall() && ProviderLocator.getDmssCompatibleProvider().isLoggedIn()) {
                        Bundle def = new Bundle();
                        def.putString("Position", "5");
                        def.putString("msg", msgJson);
                        def.putBoolean("vto_push_flag", true);
                        ProviderLocator.getDmssCompatibleProvider().postEvent(null, def);
                    } else {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withInt("source", 8)
                                .withBoolean("type", true)
                                .withString("msg", msgJson)
                                .withBoolean("NoAnswerCall", true)
                                .navigation();
                        AppSettings.getInstance(context).setLastMsg(
                                "1" + "::" + type + "::" + this.pushInfo.devName
                                        + "::" + this.pushInfo.dateTime + "::"
                                        + this.pushInfo.cloud + "::"
                                        + false + "::" + this.pushInfo.uid);
                        AppSettings.getInstance(context).setLastPackageMsg(
                                msgJson);
                    }
                default:
                    break;
            }

        } else {
            // Calls that are not unanswered open the call screen with 'open' set and the default
            // notification sound.
            Intent callIntent = new Intent();
            callIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.putExtra("source", 8);
            callIntent.putExtra("type", true);
            callIntent.putExtra("msg", msgJson);
            callIntent.putExtra("NoAnswerCall",
                    false);
            callIntent.putExtra("open", true);
            callIntent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getDoorCallActivityClass());
            startCallActivity(context, title, callIntent,
                    false, msgJson);
        }


        // After the push is handled, any call state other than 0 or 2 is reset to 0.
        int callState = ProviderLocator.getAppProvider().getCallState();
        if (callState != 0 && callState != 2)
            ProviderLocator.getAppProvider().setCallState(0);

        // Listeners and event bus subscribers are told in every branch.
        for (PushListener listener : listeners)
            listener.onPushMessageChanged();

        EventBus.getDefault().post(new DmssReceiveEvent(null));
    }

    /**
     * Takes the same branches and sets the same intent extras as handleSilentMessage, but posts a
     * notification that opens the call screen when tapped, instead of starting it right away.
     */
    @Override
    public void showNotification(Context context, String msgJson) {
        String type = this.pushInfo.alarmType;
        if (this.pushInfo.alarmType.contains("ProfileAlarmTransmit"))
            type = this.pushInfo.senseMethod;

        String title = CommonTextUtils.getPushTypeText(context, type) + "    "
                + this.pushInfo.devName;
        if (noAnswerCall) {
            switch (handleCallAction(context)) {
                case 1:
                case 3:
                    Intent callIntent = new Intent();
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.putExtra("source", 8);
                    callIntent
                            .putExtra("type", true);
                    callIntent.putExtra("msg", msgJson);
                    callIntent.putExtra("NoAnswerCall",
                            true);
                    callIntent.putExtra("status_background", true);
                    callIntent.putExtra("msg_notify_time", System.currentTimeMillis());
                    callIntent.putExtra("vto_push_flag", true);
                    callIntent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getDoorCallActivityClass());
                    postNotification(context, title, callIntent, true, msgJson);
                    break;
                case 2:
                    if (ProviderLocator.getDmssCompatibleProvider().isSupportDoorCall() && ProviderLocator.getDmssCompatibleProvider().isLoggedIn()) {
                        Bundle def = new Bundle();
                        def.putString("Position", "5");
                        def.putString("msg", msgJson);
                        def.putBoolean("vto_push_flag", true);
                        ProviderLocator.getDmssCompatibleProvider().postEvent(null, def);
                    } else {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withInt("source", 8)
                                .withBoolean("type", true)
                                .withString("msg", msgJson)
                                .withBoolean("NoAnswerCall", true)
                                .navigation();
                        AppSettings.getInstance(context).setLastMsg(
                                "1" + "::" + type + "::" + this.pushInfo.devName
                                        + "::" + this.pushInfo.dateTime + "::"
                                        + this.pushInfo.cloud + "::"
                                        + false + "::" + this.pushInfo.uid);
                        AppSettings.getInstance(context).setLastPackageMsg(
                                msgJson);
                    }
                default:
                    break;
            }
        } else {
            Intent callIntent = new Intent();
            callIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.putExtra("source", 8);
            callIntent.putExtra("type", true);
            callIntent.putExtra("msg", msgJson);
            callIntent.putExtra("NoAnswerCall",
                    false);
            callIntent.putExtra("open", true);
            callIntent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getDoorCallActivityClass());
            postNotification(context, title, callIntent,
                    false, msgJson);
        }

        // Unanswered calls check the VTO call state and reset through setCallState. Other calls
        // check the general call state and reset through setCallStateSilently. In both cases only
        // values other than 0 and 2 are reset.
        if (noAnswerCall) {
            int vtoCallState = ProviderLocator.getAppProvider().getVtoCallState();
            if (vtoCallState != 0 && vtoCallState != 2) {
                ProviderLocator.getAppProvider().setCallState(0);
            }
        } else {
            int callState = ProviderLocator.getAppProvider().getCallState();
            if (callState != 0 && callState != 2) {
                ProviderLocator.getAppProvider().setCallStateSilently(0);
            }
        }

        for (PushListener listener : listeners) {
            listener.onPushMessageChanged();
        }
        EventBus.getDefault().post(new DmssReceiveEvent(null));
    }

    @Override
    protected PushMsgHolder parseMessage(String message) {
        // Cleared first so that a previous message's flag does not carry over to this one.
        noAnswerCall = false;
        PushMsgHolder pushMsg = new PushMsgHolder();
        // The push is a '::'-separated header, optionally followed by '::||' and a JSON body. For
        // example, 'Front::SN1::0::NoAnswerCall::T::room1::42' has no body and gives name Front,
        // uid SN1, channel 0, type NoAnswerCall and time T; the code below then reads target room1
        // and callId 42.
        String[] strArray = message.split("::\\|\\|");
        String[] strings = strArray[0].split("::");

        // The header must have at least five fields. Fewer throw ArrayIndexOutOfBoundsException,
        // which this method does not catch.
        pushMsg.devName = strings[0];
        pushMsg.uid = strings[1];
        pushMsg.chnNum = strings[2];
        pushMsg.alarmType = strings[3];
        pushMsg.dateTime = strings[4];

        // Looks the device up locally by uid first, then falls back to the account's cloud device
        // table by serial number.
        Device eDevice = DeviceDbManager.getInstance().getDeviceByUid(pushMsg.uid);
        if (eDevice == null) {
            eDevice = DeviceDao.getInstance(ProviderLocator.getAppProvider().getContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(pushMsg.uid).toDevice();
        }
        // Only type 1 devices are accepted, and their stored name replaces the pushed one. Any
        // other device returns at once with isBelong false and nothing more parsed.
        if ((eDevice != null) && (eDevice.getType() == 1)) {
            pushMsg.isBelong = true;
            pushMsg.deviceId = eDevice.getId();
            pushMsg.devName = eDevice.getDeviceName();
        } else {
            pushMsg.isBelong = false;
            return pushMsg;
        }

        // With a JSON body, the call id and the extras come from its EventDetail object.
        // NoAnswerCall still takes its target from the sixth header field.
        if (strArray.length == 2) {
            try {
                JSONObject jsonObject = new JSONObject(strArray[1]);
                if (jsonObject != null) {

                    JSONObject jsonDetail = jsonObject
                            .getJSONObject("EventDetail");
                    if (jsonDetail != null) {
                        if (pushMsg.alarmType.equals("NoAnswerCall")) {
                            noAnswerCall = true;
                            pushMsg.target = strings[5];
                            // Accepts both the 'CallId' and 'CallID' spellings; 'CallId' wins when
                            // both are present.
                            if (jsonDetail.has("CallId"))
                                pushMsg.callId = jsonDetail.getString("CallId");
                            else if (jsonDetail.has("CallID"))
                                pushMsg.callId = jsonDetail.getString("CallID");
                        } else if (pushMsg.alarmType.equals("CallNoAnswered")) {
                            noAnswerCall = true;
                            pushMsg.target = "NULL";
                            if (jsonDetail.has("CallId"))
                                pushMsg.callId = jsonDetail.getString("CallId");
                            else if (jsonDetail.has("CallID"))
                                pushMsg.callId = jsonDetail.getString("CallID");
                        } else if (pushMsg.alarmType.contains("ProfileAlarmTransmit"))
                            pushMsg.senseMethod = jsonDetail.getString("SenseMethod");

                        // Any of these four keys turns on extendedInfo for buildMessageKey.
                        if (jsonDetail.has("SupportPaas")) {
                            extendedInfo = true;
                            pushMsg.supportPass = jsonDetail.getBoolean("SupportPaas");
                        }
                        if (jsonDetail.has("LockNum")) {
                            extendedInfo = true;
                            pushMsg.lockNum = jsonDetail.getInt("LockNum");
                        }
                        if (jsonDetail.has("TCPPort")) {
                            extendedInfo = true;
                            pushMsg.tcpPort = jsonDetail.getInt("TCPPort");
                        }
                        if (jsonDetail.has("IsEncryptedStream")) {
                            extendedInfo = true;
                            pushMsg.encryptedStream = jsonDetail.getBoolean("IsEncryptedStream");
                        }
                    }
                }
            } catch (JSONException ex) {
                // A malformed body, a missing EventDetail or a missing SenseMethod marks the
                // message as not belonging. The cloud check below can still set it to belonging.
                pushMsg.isBelong = false;
                ThrowableExtension.printStackTrace(ex);
                LogHelper.d("info", "JSONException", null);
            }
        } else if (pushMsg.alarmType.equals("NoAnswerCall")) {
            noAnswerCall = true;
            pushMsg.target = strings[5];
            pushMsg.callId = strings[6];
        } else if (pushMsg.alarmType.equals("CallNoAnswered")) {
            noAnswerCall = true;
            pushMsg.target = "NULL";
            pushMsg.callId = strings[5];
        }

        String sessionId = ProviderLocator.getAccountProvider().getSessionId();
        // For cloud devices the login session decides isBelong, overriding any earlier value. An
        // empty session rejects the push. Otherwise the push is marked as cloud, and a
        // CallBellEvent (any case) counts as an unanswered call.
        if (eDevice.isFromCloud()) {
            if (TextUtils.isEmpty(sessionId)) {
                pushMsg.isBelong = false;
            } else {
                if (pushMsg.alarmType.equalsIgnoreCase("CallBellEvent"))
                    noAnswerCall = true;

                pushMsg.isBelong = true;
                pushMsg.cloud = true;
            }
        }

        return pushMsg;
    }

    /**
     * Saves the push as the last message and builds a vibrating notification whose sound depends
     * on wake. On API 26 and above it registers the channel, then starts the call activity
     * directly; it never calls notify.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startCallActivity(Context context, String title,
                                   Intent callIntent, boolean wake, String msgJson) {

        String type;
        if (this.pushInfo.alarmType.contains("ProfileAlarmTransmit"))
            type = CommonTextUtils.getPushTypeText(context,
                    this.pushInfo.senseMethod);
        else
            type = CommonTextUtils.getPushTypeText(context,
                    this.pushInfo.alarmType);

        // The last-message record joins '1', the type text, device name, time, cloud flag, 'false'
        // and uid with '::'.
        AppSettings.getInstance(context).setLastMsg(
                "1" + "::" + type + "::" + this.pushInfo.devName + "::"
                        + this.pushInfo.dateTime + "::" + this.pushInfo.cloud
                        + "::" + false + "::" + this.pushInfo.uid);
        AppSettings.getInstance(context).setLastPackageMsg(msgJson);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Vibration pattern in milliseconds: wait 100, vibrate 250, pause 100, vibrate 500.
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(title)
                .setVibrate(new long[]{100, 250, 100, 500});
        builder.setSmallIcon(R.drawable.small_base_icon);
        String notifyChannelId = "";
        // When wake is true, the bundled call ringtone is used; otherwise the system default
        // sound.
        if (wake) {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.call));
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        builder.setContentIntent(PendingIntent.getActivity(context, 0,
                callIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(title)
                .setContentText(this.pushInfo.dateTime).build().flags = Notification.FLAG_AUTO_CANCEL;
        // On API 26 and above the channel supplies the sound. wake uses a '<app name>VTO' channel
        // that carries the call ringtone; otherwise an '<app name>Alarm' channel with default
        // settings is used.
        if (Build.VERSION.SDK_INT > 25) {
            NotificationChannel notificationChannel = null;
            notifyChannelId = CommonHelper2.getAppNameMeta(context) + "VTO";
            String AlarmChannelId = CommonHelper2.getAppNameMeta(context) + "Alarm";
            if (wake) {
                notificationChannel = new NotificationChannel(notifyChannelId, notifyChannelId, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(Uri.parse("android.resource://"
                        + context.getPackageName()
                        + "/" + R.raw.call), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                builder.setChannelId(notifyChannelId).build();
            } else {
                notificationChannel = new NotificationChannel(AlarmChannelId, AlarmChannelId, NotificationManager.IMPORTANCE_DEFAULT);
                builder.setChannelId(AlarmChannelId).build();
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
        context.startActivity(callIntent);
    }

    /**
     * Saves the record and sets up the notification just as startCallActivity does, but its
     * channels use high importance and it posts the notification instead of starting the activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void postNotification(Context context, String title,
                                  Intent callIntent, boolean wake, String msgJson) {

        String type;
        if (this.pushInfo.alarmType.contains("ProfileAlarmTransmit"))
            type = CommonTextUtils.getPushTypeText(context,
                    this.pushInfo.senseMethod);
        else
            type = CommonTextUtils.getPushTypeText(context,
                    this.pushInfo.alarmType);

        AppSettings.getInstance(context).setLastMsg(
                "1" + "::" + type + "::" + this.pushInfo.devName + "::"
                        + this.pushInfo.dateTime + "::" + this.pushInfo.cloud
                        + "::" + false + "::" + this.pushInfo.uid);
        AppSettings.getInstance(context).setLastPackageMsg(msgJson);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(title)
                .setVibrate(new long[]{100, 250, 100, 500});
        builder.setSmallIcon(R.drawable.small_base_icon);
        String notifyChannelId = "";
        if (wake) {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.call));
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        Notification callNtf = null;
        // The tap goes through a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so
        // each new push replaces the extras of the pending intent left by the previous push.
        callNtf = builder.setContentIntent(PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(title)
                .setContentText(this.pushInfo.dateTime).build();
        callNtf.flags = Notification.FLAG_AUTO_CANCEL;
        if (Build.VERSION.SDK_INT > 25) {
            NotificationChannel notificationChannel = null;
            notifyChannelId = CommonHelper2.getAppNameMeta(context) + "VTO";
            String AlarmChnnelId = CommonHelper2.getAppNameMeta(context) + "Alarm";
            if (wake) {
                notificationChannel = new NotificationChannel(notifyChannelId, notifyChannelId, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(Uri.parse("android.resource://"
                        + context.getPackageName()
                        + "/" + R.raw.call), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // Rebuilt so that the posted notification carries the channel id.
                callNtf = builder.setChannelId(notifyChannelId).build();
            } else {
                notificationChannel = new NotificationChannel(AlarmChnnelId, AlarmChnnelId, NotificationManager.IMPORTANCE_HIGH);
                callNtf = builder.setChannelId(AlarmChnnelId).build();
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification id comes from the app-name resource, so each door push replaces the
        // previous door notification instead of stacking.
        notificationManager.notify(CommonHelper2.getAppNameResId(context), callNtf);
    }

    // 1: app process not found, 3: importance is 400, 300, 125 or 200, 2: any other importance
    private int handleCallAction(Context context) {
        // Finds the first running process whose name ends with the package name and classifies it
        // by its importance value.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();

        // A null process list is treated the same as finding no matching process.
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (procInfo.processName.endsWith(context.getPackageName())) {
                    LogHelper.d("C2DM", "Door processName="+procInfo.processName+",importance="+procInfo.importance, null);
                    if (procInfo.importance != 400
                            && procInfo.importance != 300
                            && procInfo.importance != 125
                            && procInfo.importance != 200) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            }
            return 1;
        }

        return 1;
    }
}

/*
 * Handles alarm push messages for devices. parseMessage splits the raw text into a "::" header and
 * an optional JSON detail, checks the device and channel against local and cloud stores, and marks
 * whether the alarm should be shown. buildMessageKey turns the parsed alarm into a "::"-separated
 * record stored in the "pushMessage" preferences under a running index, and trimRecords deletes
 * the oldest record and its image files once that store grows large. showNotification posts a
 * system notification that opens the main activity; handleSilentMessage prepares the same intent
 * but passes it to EventBus subscribers instead of posting it. parseMessage sets the shared
 * noAnswerCall and eventConfig fields, and the other methods read them as parseMessage last left
 * them.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.utils.NumberUtilty;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.CommonTextUtils;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.mobilecommon.dmss.event.DmssReceiveEvent;
import com.mm.android.mobilecommon.dmss.event.PushIntentEvent;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;
import com.mm.db.PushMsgHolder;
import com.mm.logic.utility.TimeUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single process-wide handler; the fields below carry per-message state from parsing into record
 * building and notification.
 */
public class CctvDataCenter extends PushMessageHandler {
    /**
     * Created lazily by getInstance; the private constructor leaves no other way to obtain an
     * instance.
     */
    private static CctvDataCenter mInstance;

    /**
     * True only when the last parsed message was NoAnswerCall or CallNoAnswered; it selects the
     * call record layout in buildMessageKey and adds the "NoAnswerCall" intent extra in both
     * notification methods.
     */
    private boolean noAnswerCall = false;

    /**
     * Push configuration found for the last parsed message's channel and alarm type; its id and
     * push type fill fields 5 and 6 of most stored records.
     */
    private PushItem eventConfig = null;

    private CctvDataCenter() {
        LogHelper.d("info", "CCTVDataCenter()", null);
    }

    /**
     * Synchronized so two threads arriving at first use cannot both see null and create separate
     * instances.
     */
    public static synchronized CctvDataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new CctvDataCenter();
        }
        return mInstance;
    }

    @Override
    protected void trimRecords(Context context) {
        // The store keeps one record per decimal index key, plus "first" and "last", which bound
        // the range of indexes in use.
        SharedPreferences sp = context
                .getSharedPreferences("pushMessage", 0);
        int first = sp.getInt("first", 0);
        int last = sp.getInt("last", 0);

        Editor edit = sp.edit();
        Map<String, ?> map = sp.getAll();
        // getAll also counts the "first" and "last" keys, so 52 entries means about 50 records.
        // Each call removes at most one record, so a store above the limit shrinks by one per
        // call.
        if (map.size() >= 52) {
            LogHelper.d("C2DM", "over count", null);
            // Skips indexes already removed. With first=3, last=60, "3" absent and "4" present,
            // the loop stops at 4. If no key exists up to last, first ends past last and the
            // lookup below yields null.
            while (true) {
                if (map.containsKey(String.valueOf(first))) {
                    break;
                } else {
                    first++;
                    if (first > last) {
                        break;
                    }
                }
            }
            // Null when the scan ran past last without finding a record; only an error is logged
            // then.
            String value = (String) map.get(String.valueOf(first));
            if (value != null) {
                // Fields are read by position in the layout buildMessageKey writes: field 3 is the
                // alarm type, field 4 the time, and field 5 the config id (or "0" or the channel
                // number for some types).
                String[] eventInfoArrs = value.split("::");
                String pushTime = eventInfoArrs[4];
                String eventId = eventInfoArrs[5];
                String packageName = context.getPackageName();
                // The substring keeps the leading dot, so a package "x.y.z" gives ".z".
                String temp = packageName.substring(packageName.lastIndexOf("."));

                // The path is relative, with no leading slash.
                String imageNamePath = "sdcard/" + temp + "/pushImage/";
                SharedPreferences mSettings = context.getSharedPreferences("demoDevice", 0);
                // A missing "pushId" puts the text "null" into the path.
                String sn = mSettings.getString("pushId", null);
                // The image directory for one record is pushId/eventId/compact time under the
                // pushImage folder.
                CommonHelper2.deletePath(imageNamePath + sn + "/"
                        + eventId + "/"
                        + TimeUtils.toCompactDateTime(pushTime,
                        "yyyy-MM-dd HH:mm:ss")
                        + "/");
                // An exact match, so a record whose field 3 is "FaceComparision&FaceDetection"
                // deletes no snapshot files.
                if (eventInfoArrs[3].equals("FaceComparision")) {
                    // Field 7 is parsed as an int and becomes part of the snapshot file names; a
                    // non-numeric field throws NumberFormatException, which is not caught here.
                    int simlility = Integer.parseInt(eventInfoArrs[7]);
                    // Removing spaces, colons and hyphens turns a "yyyy-MM-dd HH:mm:ss" time into
                    // 14 digits.
                    String timeTemp = pushTime.replace(" ","");
                    timeTemp = timeTemp.replace(":","");
                    timeTemp =  timeTemp.replace("-","");
                    // Each face record may own three snapshots, distinguished by the capture,
                    // dataBase and oriCap suffixes.
                    String path = Environment.getExternalStorageDirectory().getPath() + "/snapshot/faceComparision";
                    CommonHelper2.deleteFile(path + "/" + timeTemp+simlility+"capture.jpg");
                    CommonHelper2.deleteFile(path + "/" + timeTemp+simlility+"dataBase.jpg");
                    CommonHelper2.deleteFile(path + "/" + timeTemp+simlility+"oriCap.jpg");
                }

                // The removal and the advance of first share one commit, so the next trim starts
                // scanning after the deleted index.
                edit.remove(String.valueOf(first));
                edit.putInt("first", ++first);
                edit.commit();
            } else {
                LogHelper.d("C2DM", "delete push msg error", null);
            }
        }
    }

    @Override
    protected String buildMessageKey(Context context) {
        // last is the index the new record will be stored under.
        SharedPreferences sp = context
                .getSharedPreferences("pushMessage", 0);
        int last = sp.getInt("last", 0);
        Editor edit = sp.edit();

        // Every layout begins devName::deviceId::chnNum::type::dateTime; trimRecords and
        // handleSilentMessage read fields by these positions, so the order must stay fixed.
        String msg = null;
        // Checked first, so a call message uses this layout whatever its alarm type; it ends with
        // target, callId and "0".
        if (noAnswerCall) {
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum
                    + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() + "::"
                    + eventConfig.getPushType() + "::" + last + "::" + pushInfo.target + "::"
                    + pushInfo.callId + "::0";
        } else if (pushInfo.alarmType.contains("AlarmBoxAlarm")) {
            // Fields 5 and 6 are fixed at "0" and "AlarmBoxAlarm" because parseMessage skips the
            // config lookup for this type; the last field joins box and alarm index with "&&".
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + "0" + "::" + "AlarmBoxAlarm" + "::" + last + "::" + "0" +
                    "::false::" + pushInfo.alarmBoxIndex + "&&" + pushInfo.alarmIndex;
        } else if (pushInfo.alarmType.contains("SCADADevAlarm")) {
            // Field 0 becomes solarName-solarDeviceId and field 3 holds the solar description in
            // place of the alarm type.
            msg = pushInfo.solarName + "-" + pushInfo.solarDeviceId + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum
                    + "::" + pushInfo.solarDesc + "::" + pushInfo.dateTime + "::" +
                    eventConfig.getId() + "::" + eventConfig.getPushType() + "::" + last +
                    "::" + "0" + "::" + pushInfo.cloud;
        } else if (pushInfo.alarmType.contains("FaceComparision")) {
            // parseMessage turns mode "1" into "0" when candidates are present, so mode "1" here
            // always means an unmatched face.
            if ("0".equals(pushInfo.mode) || "1".equals(pushInfo.mode)) {
                // Face records add database name, similarity, three image paths, name, channel
                // name and the face attributes after the common fields.
                msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum +
                        "::" + pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                        "::" + eventConfig.getPushType() + "::" + last + "::" + pushInfo.dataBaseName +
                        "::" + pushInfo.similarity + "::" + pushInfo.objPath + "::" + pushInfo.candPath +
                        "::" + pushInfo.oriPath + "::" + pushInfo.name + "::" + pushInfo.channelName + "::" + "0" + "::" + pushInfo.cloud +
                        "::" + pushInfo.mode + "::" + pushInfo.sex + "::" + pushInfo.age + "::" + pushInfo.glasses + "::" + pushInfo.smile + "::" + pushInfo.mask + "::" + pushInfo.beard;
                // For mode "0" with candidates "null", the record is rebuilt with type
                // "FaceComparision&FaceDetection" in field 3; the rest of the layout is the same.
                if ("0".equals(pushInfo.mode) && "null".equals(pushInfo.candidates))
                    msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum +
                            "::" + pushInfo.alarmType + "&" + "FaceDetection" + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                            "::" + eventConfig.getPushType() + "::" + last + "::" + pushInfo.dataBaseName +
                            "::" + pushInfo.similarity + "::" + pushInfo.objPath + "::" + pushInfo.candPath +
                            "::" + pushInfo.oriPath + "::" + pushInfo.name + "::" + pushInfo.channelName + "::" + "0" + "::" +
                            pushInfo.cloud + "::" + pushInfo.mode + "::" + pushInfo.sex + "::" + pushInfo.age + "::" + pushInfo.glasses + "::" + pushInfo.smile + "::" + pushInfo.mask + "::" + pushInfo.beard;
            } else {
                // Without mode "0" or "1" (Mode absent in the JSON) the face attributes are left
                // off and the record ends at the cloud flag.
                msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum +
                        "::" + pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                        "::" + eventConfig.getPushType() + "::" + last + "::" + pushInfo.dataBaseName +
                        "::" + pushInfo.similarity + "::" + pushInfo.objPath + "::" + pushInfo.candPath +
                        "::" + pushInfo.oriPath + "::" + pushInfo.name + "::" + pushInfo.channelName + "::" + "0" + "::" +
                        pushInfo.cloud;
            }
        } else if (pushInfo.alarmType.contains("CrossLineDetection") && pushInfo.objectType != null
                && !pushInfo.objectType.equals("")) {
            // parseMessage writes "null" for a missing object type, so a cross-line alarm whose
            // JSON detail was read takes this branch with that text.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum + "::" +
                    pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                    "::" + eventConfig.getPushType() + "::" + last + "::" + "0" + "::" + pushInfo.cloud + "::" + pushInfo.objectType + "::" + pushInfo.smallImage + "::" + pushInfo.bigImage;
        } else if (pushInfo.alarmType.contains("CrossRegionDetection") && pushInfo.objectType != null
                && !pushInfo.objectType.equals("")) {
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum + "::" +
                    pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                    "::" + eventConfig.getPushType() + "::" + last + "::" + "0" + "::" + pushInfo.cloud + "::" + pushInfo.objectType + "::" + pushInfo.smallImage + "::" + pushInfo.bigImage;

        } else if (pushInfo.alarmType.contains("CoaxialHighTemperatureAlarm")
                || pushInfo.alarmType.contains("CoaxialLowTemperatureAlarm")
                || pushInfo.alarmType.contains("CoaxialHighHumidityAlarm")
                || pushInfo.alarmType.contains("CoaxialLowHumidityAlarm")) {
            // value already carries its unit from parseMessage, for example "25" becomes "25℃".
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" + pushInfo.chnNum + "::" +
                    pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + eventConfig.getId() +
                    "::" + eventConfig.getPushType() + "::" + last + "::" + "0" + "::" + pushInfo.cloud + "::" + pushInfo.value;
        } else if (pushInfo.alarmType.equals("VideoMotion")) {
            // A cloud device has no push config: its record keeps the channel and "2", as the
            // cloud records below.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + (pushInfo.cloud ? pushInfo.chnNum + "::2" : eventConfig.getId() + "::" + eventConfig.getPushType()) + "::"
                    + last + "::" + "0" + "::" + "false" + "::" + pushInfo.alarmTypeLabel;
        } else if (pushInfo.alarmType.equals("CoaxialAlarmLocal")) {
            // Trailing field is the SenseMethod part name read from the JSON detail.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + eventConfig.getId() + "::" + eventConfig.getPushType() + "::"
                    + last + "::" + "0" + "::" + "false" + "::" + pushInfo.partName;
        } else if (pushInfo.alarmType.equals("AlarmLocal") && pushInfo.partName != null) {
            // Uses the fixed "0" and "2" like cloud records, because parseMessage shows an
            // AlarmLocal with a part name even when no push configuration was found.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + "0" + "::" + "2" + "::"
                    + last + "::" + "0" + "::" + "false" + "::" + pushInfo.partName;
        } else if (pushInfo.cloud) {// 如果是云消息
            // Cloud records put the channel number and "2" where other records put the config id
            // and push type.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + pushInfo.chnNum + "::" + "2" + "::"
                    + last + "::" + "0" + "::" + pushInfo.cloud;
        } else {
            // Default layout for local devices with a configuration; eventConfig is dereferenced
            // here.
            msg = pushInfo.devName + "::" + pushInfo.deviceId + "::" +
                    pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime
                    + "::" + eventConfig.getId() + "::" + eventConfig.getPushType() + "::"
                    + last + "::" + "0" + "::" + pushInfo.cloud;
        }

        LogHelper.d("info", "deal message : " + msg, null);
        // The record goes under the current index and last then advances: with last=7 the key is
        // "7" and last becomes 8.
        edit.putString(String.valueOf(last), msg);
        last++;

        // last becomes 1 only for the very first record, so first is reset to 0 to match it.
        if (last == 1) {
            edit.putInt("first", 0);
        }
        edit.putInt("last", last);

        // Changes are committed only when the provider is enabled and deviceId is below 1000000;
        // otherwise the editor is dropped and nothing is stored, though msg is still returned. A
        // deviceId of 1000000 is not stored.
        if (ProviderLocator.getDmssCompatibleProvider().isEnabled()
                && pushInfo.deviceId < 1000000) {
            edit.commit();
        }

        return msg;
    }

    @Override
    protected void handleSilentMessage(Context context, String msg) {
        // Starts from the generic text for the alarm type; the checks below override it in order,
        // so the last matching check wins.
        String pushTypeText = CommonTextUtils.getPushTypeText(context, pushInfo.alarmType);
        // Mode "1" means a stranger, candidates "null" means a plain face detection, and otherwise
        // the text names the matching database and person.
        if (pushInfo.alarmType.equals("FaceComparision")) {
            if ("1".equals(pushInfo.mode))
                pushTypeText = context.getString(R.string.push_stranger);
            else if ("null".equals(pushInfo.candidates)) {
                // Candidates is the literal text "null" when the device matched no one.
                pushTypeText = context.getString(R.string.push_face);
            } else {
                // A name of "null" shows the localized no-name text, so the label reads
                // "database-<no name>".
                pushTypeText = String.format(
                        context.getString(R.string.push_check), pushInfo.dataBaseName + "-"
                                + (pushInfo.name.equals("null") ? context.getString(R.string.common_no_name) : pushInfo.name));
            }
        }
        // The combined type is the one buildMessageKey writes into field 3 for face detections.
        if (pushInfo.alarmType.equals("FaceComparision" + "&" + "FaceDetection")) {
            pushTypeText = context.getString(R.string.push_face);
        }
        // Any non-null part name, even an empty one, replaces the type text with the part switch
        // text.
        if (pushInfo.partName != null) {
            pushTypeText = context.getString(R.string.push_type_part_switch);
        }

        // Joined as type text, part name, object suffix, " value", label or a single space, four
        // spaces, device name and "_channel". For type "High temp" with value "30℃" and no other
        // extras, the text is "High temp 30℃" followed by five spaces and the device name.
        String alertText = pushTypeText + (pushInfo.partName == null || pushInfo.partName.equals("") ? "" : CommonTextUtils.getGatewayPartName(context, pushInfo.partName))
                + (pushInfo.objectType == null || pushInfo.objectType.equals("") ? "" : CommonTextUtils.getAlarmObjectSuffix(context, pushInfo.objectType))
                + (pushInfo.value == null || pushInfo.value.equals("") ? "" : (" " + pushInfo.value)) + (pushInfo.alarmTypeLabel == null || pushInfo.alarmTypeLabel.equals("") ? " " : CommonTextUtils.getAlarmObjectLabel(context, pushInfo.alarmTypeLabel))
                + "    " + pushInfo.devName + (pushInfo.channelName == null || pushInfo.channelName.equals("") ? "" : "_" + pushInfo.channelName);
        // Battery alarms drop part name, label and channel name from the text.
        if (pushInfo.alarmType.contains("BatteryLowPower")) {
            alertText = CommonTextUtils
                    .getPushTypeText(context, pushInfo.alarmType)
                    + (pushInfo.objectType == null || pushInfo.objectType
                    .equals("") ? "" : CommonTextUtils
                    .getAlarmObjectSuffix(context,
                            pushInfo.objectType))
                    + (pushInfo.value == null || pushInfo.value.equals("") ? ""
                    : (" " + pushInfo.value)) + "    "
                    + pushInfo.devName;
        }
        // SCADA alarms are described by their solar text and the device's own name and id.
        if (pushInfo.alarmType.contains("SCADADevAlarm")) {
            alertText = CommonTextUtils.getSolarAlarmText(context, pushInfo.solarDesc)
                    + " " + pushInfo.solarName + "-" + pushInfo.solarDeviceId;
        }
        // Built from pushTypeText, not alertText, so the battery and SCADA overrides above don't
        // reach the stored last message. Layout: "0", text, device[_channel], dateTime, cloud
        // flag, "false", uid, joined by "::".
        AppSettings.getInstance(context).setLastMsg(
                "0"
                        + "::"
                        + pushTypeText
                        + (pushInfo.partName == null || pushInfo.partName.equals("") ? "" : CommonTextUtils.getGatewayPartName(context, pushInfo.partName))
                        + (pushInfo.objectType == null || pushInfo.objectType.equals("") ? ""
                        : CommonTextUtils.getAlarmObjectSuffix(context, pushInfo.objectType))
                        + (pushInfo.value == null || pushInfo.value.equals("") ? "" : (" " + pushInfo.value))
                        + (pushInfo.alarmTypeLabel == null || pushInfo.alarmTypeLabel.equals("") ? " " : CommonTextUtils.getAlarmObjectLabel(context, pushInfo.alarmTypeLabel))
                        + "::"
                        + pushInfo.devName
                        + (pushInfo.channelName == null || pushInfo.channelName.equals("") ? "" : "_" + pushInfo.channelName) + "::"
                        + pushInfo.dateTime + "::" + pushInfo.cloud
                        + "::false" + "::" + pushInfo.uid);
        // Keeps the raw stored record next to the formatted summary.
        AppSettings.getInstance(context).setLastPackageMsg(msg);

        // Used only to create the notification channel; this method posts nothing through it.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 设置任务栏通知的行为
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(alertText).setDefaults(Notification.DEFAULT_SOUND)
                .setVibrate(new long[]{100, 250, 100, 500}).setAutoCancel(true);
        // The builder is set up here, but its build result is discarded below and nothing is
        // shown.
        builder.setSmallIcon(R.drawable.small_base_icon);

        // "type" and "msg" let the main activity know it was opened from a push and which record
        // to show.
        Intent it = new Intent();
        it.putExtra("type", true);
        it.putExtra("msg", msg);

        // Re-reads field 3 of the record, which holds "AlarmBoxAlarm" for box alarms because
        // parseMessage keeps that type.
        String[] strs = msg.split("::");
        // Local box alarms keep the string "AlarmBoxAlarm" as pushType; other local alarms take
        // the config's push type.
        if (!pushInfo.cloud) {
            if (strs != null && strs.length >= 4
                    && strs[3].equals("AlarmBoxAlarm")) {
                it.putExtra("pushType", "AlarmBoxAlarm");
            } else {
                it.putExtra("pushType", pushInfo.alarmType);
                // Replaces the string type with the configuration's push type. Only AlarmBoxAlarm
                // keeps a string "pushType"; an AlarmLocal with a part name may have no
                // eventConfig and takes the "2" its stored record has.
                it.putExtra("pushType", eventConfig != null ? eventConfig.getPushType() : 2);
            }
        } else {
            // Cloud alarms always use push type 2, matching the "2" stored in their records.
            it.putExtra("pushType", 2);
        }
        // Source 7 tags the intent as coming from a push.
        it.putExtra("source", 7);
        if (noAnswerCall) {
            it.putExtra("NoAnswerCall", true);
        }
        // 生成符合所需特征的intent
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target activity comes from the provider.
        it.setClass(context, ProviderLocator.getDmssCompatibleProvider()
                .getMainActivity());
        // 设置立即启动pendingIntent
        PendingIntent pi = PendingIntent.getActivity(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Nothing is posted to the NotificationManager here; the intent reaches subscribers
        // through the PushIntentEvent below.
        builder.setContentIntent(pi)
                .setContentTitle(alertText).setContentText(pushInfo.dateTime)
                .build();

        // Channels exist from Android O, the first release above N_MR1; the channel id is the app
        // name meta plus "Alarm".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel(CommonHelper2.getAppNameMeta(context) + "Alarm",
                    CommonHelper2.getAppNameMeta(context) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
            builder.setChannelId(CommonHelper2.getAppNameMeta(context) + "Alarm").build();
        }
        // Subscribers receive the prepared intent and decide how to open it.
        EventBus.getDefault().post(new PushIntentEvent(null, it));
        // A count above 1 (or negative) is reset to 0, while 0 and 1 are kept: a count of 5
        // becomes 0, a count of 1 stays.
        int alarmCount = ProviderLocator.getAppProvider().getAlarmCount();
        if (alarmCount != 0 && alarmCount != 1) {
            ProviderLocator.getAppProvider().setAlarmCount(0);
        }
        // Each registered listener is told that the stored messages changed.
        for (PushListener l : listeners) {
            l.onPushMessageChanged();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context, String msg) {
        // Builds the same type text and alert text as handleSilentMessage, then posts them as a
        // real notification.
        String pushTypeText = CommonTextUtils.getPushTypeText(context, pushInfo.alarmType);

        if (pushInfo.alarmType.equals("FaceComparision")) {
            if ("1".equals(pushInfo.mode)) {
                pushTypeText = context.getString(R.string.push_stranger);
            } else if ("null".equals(pushInfo.candidates)) {
                pushTypeText = context.getString(R.string.push_face);
            } else {
                pushTypeText = String.format(
                        context.getString(R.string.push_check), pushInfo.dataBaseName + "-"
                                + (pushInfo.name.equals("null") ? context.getString(R.string.common_no_name) : pushInfo.name));
            }
        }
        if (pushInfo.alarmType.equals("FaceComparision" + "&" + "FaceDetection")) {
            pushTypeText = context.getString(R.string.push_face);
        }
        if (pushInfo.partName != null) {
            pushTypeText = context.getString(R.string.push_type_part_switch);
        }

        String alertText = pushTypeText + (pushInfo.partName == null || pushInfo.partName.equals("") ? "" : CommonTextUtils.getGatewayPartName(context, pushInfo.partName))
                + (pushInfo.objectType == null || pushInfo.objectType.equals("") ? "" : CommonTextUtils.getAlarmObjectSuffix(context, pushInfo.objectType))
                + (pushInfo.value == null || pushInfo.value.equals("") ? "" : (" " + pushInfo.value)) + (pushInfo.alarmTypeLabel == null || pushInfo.alarmTypeLabel.equals("") ? " " : CommonTextUtils.getAlarmObjectLabel(context, pushInfo.alarmTypeLabel))
                + "    " + pushInfo.devName + (pushInfo.channelName == null || pushInfo.channelName.equals("") ? "" : "_" + pushInfo.channelName);
        if (pushInfo.alarmType.contains("BatteryLowPower")) {
            alertText = CommonTextUtils
                    .getPushTypeText(context, pushInfo.alarmType)
                    + (pushInfo.objectType == null || pushInfo.objectType
                    .equals("") ? "" : CommonTextUtils
                    .getAlarmObjectSuffix(context,
                            pushInfo.objectType))
                    + (pushInfo.value == null || pushInfo.value.equals("") ? ""
                    : (" " + pushInfo.value)) + "    "
                    + pushInfo.devName;
        }
        if (pushInfo.alarmType.contains("SCADADevAlarm")) {
            alertText = CommonTextUtils.getSolarAlarmText(context, pushInfo.solarDesc)
                    + " " + pushInfo.solarName + "-" + pushInfo.solarDeviceId;
        }
        // Unlike handleSilentMessage, a box alarm appends its box and alarm index instead of the
        // channel name. With box "2" and alarm "5" the device part is device_<remote channel
        // label>2-5; if either index is empty only the "_label" prefix is dropped, and the indexes
        // and the hyphen are still appended.
        AppSettings.getInstance(context).setLastMsg(
                "0"
                        + "::"
                        + pushTypeText
                        + (pushInfo.partName == null || pushInfo.partName.equals("") ? "" : CommonTextUtils.getGatewayPartName(context, pushInfo.partName))
                        + (pushInfo.objectType == null || pushInfo.objectType.equals("") ? ""
                        : CommonTextUtils.getAlarmObjectSuffix(context, pushInfo.objectType))
                        + (pushInfo.value == null || pushInfo.value.equals("") ? "" : (" " + pushInfo.value))
                        + (pushInfo.alarmTypeLabel == null || pushInfo.alarmTypeLabel.equals("") ? " " : CommonTextUtils.getAlarmObjectLabel(context, pushInfo.alarmTypeLabel))
                        + "::"
                        + pushInfo.devName
                        + ((pushInfo.alarmType.equals("AlarmBoxAlarm")) ? ((TextUtils.isEmpty(pushInfo.alarmBoxIndex) || TextUtils
                        .isEmpty(pushInfo.alarmIndex)) ? ""
                        : ("_" + context.getString(R.string.remote_chn_num)))
                        + pushInfo.alarmBoxIndex
                        + "-" + pushInfo.alarmIndex
                        : ((pushInfo.channelName == null || pushInfo.channelName
                        .equals("")) ? "" : "_"
                        + pushInfo.channelName))
                        + "::"
                        + pushInfo.dateTime + "::" + pushInfo.cloud
                        + "::false" + "::" + pushInfo.uid);
        // The raw record is kept next to the formatted summary, as in handleSilentMessage.
        AppSettings.getInstance(context).setLastPackageMsg(msg);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 设置任务栏通知的行为
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(alertText).setDefaults(Notification.DEFAULT_SOUND)
                .setVibrate(new long[]{100, 250, 100, 500}).setAutoCancel(true);
        builder.setSmallIcon(R.drawable.small_base_icon);

        Intent it = new Intent();
        it.putExtra("type", true);
        it.putExtra("msg", msg);

        // Field 3 of the record decides whether a local alarm keeps the string "AlarmBoxAlarm" as
        // pushType.
        String[] strs = msg.split("::");
        if (!pushInfo.cloud) {
            if (strs != null && strs.length >= 4
                    && strs[3].equals("AlarmBoxAlarm")) {
                it.putExtra("pushType", "AlarmBoxAlarm");
            } else {
                it.putExtra("pushType", pushInfo.alarmType);
                // Replaces the string type with the configuration's push type. Only AlarmBoxAlarm
                // keeps a string "pushType"; an AlarmLocal with a part name may have no
                // eventConfig and takes the "2" its stored record has.
                it.putExtra("pushType", eventConfig != null ? eventConfig.getPushType() : 2);
            }
        } else {
            it.putExtra("pushType", 2);
        }
        it.putExtra("source", 7);
        if (noAnswerCall) {
            it.putExtra("NoAnswerCall", true);
        }
        // 生成符合所需特征的intent
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setClass(context, ProviderLocator.getDmssCompatibleProvider()
                .getMainActivity());
        // 设置立即启动pendingIntent
        PendingIntent pi = PendingIntent.getActivity(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // n is kept so it can be rebuilt with the channel id on newer releases.
        Notification n = builder.setContentIntent(pi)
                .setContentTitle(alertText).setContentText(pushInfo.dateTime)
                .build();

        // On Android O and later a notification must carry a channel id, so it is rebuilt after
        // the channel is created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel(CommonHelper2.getAppNameMeta(context) + "Alarm",
                    CommonHelper2.getAppNameMeta(context) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
            n = builder.setChannelId(CommonHelper2.getAppNameMeta(context) + "Alarm").build();
        }

        // 发送通知
        nm.notify(CommonHelper2.getAppNameResId(context), n);

        // Cloud alarms reset the alarm counter and local ones the notify counter, each by the same
        // rule: any value other than 0 or 1 becomes 0.
        if (pushInfo.isCloud()) {
            int alarmCount = ProviderLocator.getAppProvider().getAlarmCount();
            if (alarmCount != 0 && alarmCount != 1) {
                ProviderLocator.getAppProvider().setAlarmCount(0);
            }
        }else {
            int notifyCount = ProviderLocator.getAppProvider().getNotifyCount();
            if (notifyCount != 0 && notifyCount != 1) {
                ProviderLocator.getAppProvider().setNotifyCount(0);
            }
        }
        for (PushListener l : listeners) {
            l.onPushMessageChanged();
        }
        // Signals subscribers that a push was received and shown.
        EventBus.getDefault().post(new DmssReceiveEvent(null));
    }

    @Override
    protected PushMsgHolder parseMessage(String msg) {
        ChannelInfo channel = null;
        LogHelper.e("msg", msg, null);

        // Reset for each message so a previous call message doesn't mark this one.
        noAnswerCall = false;
        PushMsgHolder pushMsg = new PushMsgHolder();
        // The regex matches the literal "::||": for "cam::SN1::0::VideoMotion::T::||{...}"
        // temps[0] is the header and temps[1] the JSON. The header needs at least five fields;
        // fewer throws ArrayIndexOutOfBoundsException, which is not caught here.
        String[] temps = msg.split("::\\|\\|");
        String[] strs = temps[0].split("::");
        // The header's device name is replaced below by the stored device name once the device is
        // found.
        pushMsg.devName = strs[0];
        pushMsg.uid = strs[1];
        pushMsg.chnNum = strs[2];
        pushMsg.alarmType = strs[3];
        pushMsg.dateTime = strs[4];


        //检测设备是否属于UI,如果不属于则不显示推送
        DeviceDbManager deviceDbManager = DeviceDbManager.getInstance();
        Device device = deviceDbManager.getDeviceByUid(pushMsg.uid);
        // Devices absent from the local database are looked up in the account's cloud device store
        // by serial number.
        if (device == null) {
            //如果在数据库不能直接查询到该DEVICE,那么尝试从本地云服务查找该设备的完整device信息
            device = DeviceDao.getInstance(ProviderLocator.getAppProvider().getContext(),
                    ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(pushMsg.uid).toDevice();
        }
        // Only devices of type 0 are shown; any other device returns at once without the channel
        // and config checks.
        if (device != null && device.getType() == 0) {
            pushMsg.isBelong = true;
            pushMsg.deviceId = device.getId();
            pushMsg.devName = device.getDeviceName();
        } else {
            pushMsg.isBelong = false;
            return pushMsg;
        }

        // The JSON detail is read only when the message splits into exactly two parts.
        if (temps.length == 2) {
            try {
                JSONObject json = new JSONObject(temps[1]);
                if (json != null) {
                    // A missing EventDetail throws JSONException, handled by the catch below.
                    JSONObject json2 = json.getJSONObject("EventDetail");
                    if (json2 != null) {
                        // The call target comes from header field 5; the call id is read under
                        // either key spelling.
                        if (pushMsg.alarmType.equals("NoAnswerCall")) {
                            noAnswerCall = true;
                            pushMsg.target = strs[5];
                            if (json2.has("CallId")) {
                                pushMsg.callId = json2
                                        .getString("CallId");
                            } else if (json2.has("CallID")) {
                                pushMsg.callId = json2
                                        .getString("CallID");
                            }
                        } else if (pushMsg.alarmType
                                .equals("CallNoAnswered")) {
                            // CallNoAnswered has no target in the header, so the text "NULL" is
                            // stored.
                            noAnswerCall = true;
                            pushMsg.target = "NULL";
                            if (json2.has("CallId")) {
                                pushMsg.callId = json2
                                        .getString("CallId");
                            } else if (json2.has("CallID")) {
                                pushMsg.callId = json2
                                        .getString("CallID");
                            }
                        } else if (pushMsg.alarmType
                                .contains("ProfileAlarmTransmit")) {
                            // SenseMethod is required here; a missing key throws and ends JSON
                            // parsing.
                            pushMsg.senseMethod = json2
                                    .getString("SenseMethod");
                        } else if (pushMsg.alarmType.equals("FaceComparision")) {
                            // CandPath, ObjPath, OriPath, Range, Sim, Name and ChName are all
                            // required; any missing one throws.
                            pushMsg.candPath = json2.getString("CandPath");
                            pushMsg.objPath = json2.getString("ObjPath");
                            pushMsg.oriPath = json2.getString("OriPath");
                            pushMsg.dataBaseName = json2.getString("Range");
                            String sim = json2.getString("Sim");
                            // A non-integer Sim leaves similarity as it was.
                            if (NumberUtilty.isInteger(sim)) {
                                pushMsg.similarity = Integer.parseInt(sim);
                            }
                            pushMsg.name = json2.getString("Name");
                            pushMsg.channelName = json2.getString("ChName");
                            // Mode is optional, but when present Candidates is required.
                            if (json2.has("Mode")) {
                                pushMsg.mode = json2.getString("Mode");
                                pushMsg.candidates = json2.getString("Candidates");
                                // Mode "1" with candidates present is treated as a match: Mode "1"
                                // and Candidates "[...]" gives mode "0".
                                if (!"null".equals(pushMsg.candidates) && "1".equals(pushMsg.mode)) {
                                    pushMsg.mode = "0";
                                }
                                if (json2.has("Face")) {
                                    JSONObject face = json2.getJSONObject("Face");
                                    // A Feature given as the text "null" is skipped instead of
                                    // read as an array.
                                    if (face.has("Feature") && !"null".equals(face.getString("Feature"))) {
                                        JSONArray feature = face.getJSONArray("Feature");
                                        for (int i = 0; i < feature.length(); i++) {
                                            if ("WearGlasses".equals(feature.getString(i))) {
                                                pushMsg.glasses = "WearGlasses";
                                            } else if ("Smile".equals(feature.getString(i))) {
                                                pushMsg.smile = "Smile";
                                            }
                                        }
                                    }
                                    if (face.has("Sex")) {
                                        pushMsg.sex = face.getString("Sex");
                                    }
                                    if (face.has("Age")) {
                                        pushMsg.age = face.getString("Age");
                                    }
                                    if (face.has("Mask")) {
                                        pushMsg.mask = face.getString("Mask");
                                    }
                                    if (face.has("Beard")) {
                                        pushMsg.beard = face.getString("Beard");
                                    }
                                }
                            }
                        } else if (pushMsg.alarmType.equals("CrossLineDetection")) {
                            // Only the first entry of Objects is read; an empty array throws and
                            // ends parsing. The large image comes from the detail itself, the type
                            // and small image from the object.
                            if (json2.has("Objects")) {
                                JSONArray array = json2.getJSONArray("Objects");
                                JSONObject curObj = (JSONObject) array.getJSONObject(0);
                                if (json2.has("snap_FilePath"))
                                    pushMsg.bigImage = json2.getString("snap_FilePath");

                                if (curObj.has("ObjectType"))
                                    pushMsg.objectType = curObj.getString("ObjectType");
                                if (curObj.has("FilePath"))
                                    pushMsg.smallImage = curObj.getString("FilePath");
                            } else if (json2.has("Object")) {
                                JSONObject curObj = json2.getJSONObject("Object");
                                if (curObj.has("ObjectType"))
                                    pushMsg.objectType = curObj.getString("ObjectType");
                                if (json2.has("snap_FilePath"))
                                    pushMsg.bigImage = json2.getString("snap_FilePath");
                                if (curObj.has("FilePath"))
                                    pushMsg.smallImage = curObj.getString("FilePath");
                            }
                            // Missing values become the text "null", which buildMessageKey writes
                            // into the record and the branch tests there see as non-empty.
                            if (TextUtils.isEmpty(pushMsg.objectType))
                                pushMsg.objectType = "null";
                            if (TextUtils.isEmpty(pushMsg.bigImage))
                                pushMsg.bigImage = "null";
                            if (TextUtils.isEmpty(pushMsg.smallImage))
                                pushMsg.smallImage = "null";
                        } else if (pushMsg.alarmType.equals("CrossRegionDetection")) {
                            if (json2.has("Objects")) {
                                JSONArray array = json2.getJSONArray("Objects");
                                JSONObject curObj = (JSONObject) array.getJSONObject(0);
                                if (json2.has("snap_FilePath"))
                                    pushMsg.bigImage = json2.getString("snap_FilePath");

                                if (curObj.has("ObjectType"))
                                    pushMsg.objectType = curObj.getString("ObjectType");
                                if (curObj.has("FilePath"))
                                    pushMsg.smallImage = curObj.getString("FilePath");
                            } else if (json2.has("Object")) {
                                JSONObject curObj = json2.getJSONObject("Object");
                                if (curObj.has("ObjectType"))
                                    pushMsg.objectType = curObj.getString("ObjectType");
                                if (json2.has("snap_FilePath"))
                                    pushMsg.bigImage = json2.getString("snap_FilePath");
                                if (curObj.has("FilePath"))
                                    pushMsg.smallImage = curObj.getString("FilePath");
                            }
                            if (TextUtils.isEmpty(pushMsg.objectType))
                                pushMsg.objectType = "null";
                            if (TextUtils.isEmpty(pushMsg.bigImage))
                                pushMsg.bigImage = "null";
                            if (TextUtils.isEmpty(pushMsg.smallImage))
                                pushMsg.smallImage = "null";
                        } else if (pushMsg.alarmType
                                .equals("CoaxialHighTemperatureAlarm")
                                || pushMsg.alarmType
                                .equals("CoaxialLowTemperatureAlarm")) {
                            if (json2.has("Value")) {
                                // The unit is added here, so the value shows as "30℃" in records
                                // and alerts.
                                pushMsg.value = json2.getString("Value") + "℃";
                            }
                        } else if (pushMsg.alarmType
                                .equals("CoaxialHighHumidityAlarm")
                                || pushMsg.alarmType
                                .equals("CoaxialLowHumidityAlarm")) {
                            if (json2.has("Value")) {
                                // Humidity values carry "H" as their unit.
                                pushMsg.value = json2.getString("Value") + "H";
                            }
                        } else if (pushMsg.alarmType.equals("VideoMotion")) {
                            // Only the first entry of the AlarmType array becomes the label; an
                            // empty array leaves it unset.
                            if (json2.has("AlarmType")) {
                                JSONArray arrayAlarmType = json2.getJSONArray("AlarmType");
                                if (arrayAlarmType.length() > 0) {
                                    pushMsg.alarmTypeLabel = arrayAlarmType.getString(0);
                                }
                            }
                        } else if (pushMsg.alarmType.equals("CoaxialAlarmLocal")) {
                            if (json2.has("SenseMethod")) {
                                String carage = json2.getString("SenseMethod");
                                // The SenseMethod value serves as the part name, which later
                                // forces the part switch text.
                                pushMsg.partName = carage;
                            }
                        } else if (pushMsg.alarmType.equals("AlarmLocal")) {
                            if (json2.has("SenseMethod")) {
                                String carage = json2.getString("SenseMethod");
                                // Setting a part name here also makes the alarm shown below even
                                // without a push configuration.
                                pushMsg.partName = carage;
                            }
                        } else if (pushMsg.alarmType.equals("SCADADevAlarm")) {
                            // Each solar field is optional and stays unset when absent.
                            if (json2.has("Desc")) {
                                pushMsg.solarDesc = json2
                                        .getString("Desc");
                            }
                            if (json2.has("DevName")) {
                                pushMsg.solarName = json2
                                        .getString("DevName");
                            }
                            if (json2.has("DeviceId")) {
                                pushMsg.solarDeviceId = json2
                                        .getString("DeviceId");
                            }
                        } else if (pushMsg.alarmType
                                .equals("AlarmBoxAlarm")) {
                            // Both indexes are optional; showNotification drops the channel label
                            // when either is empty.
                            if (json2.has("AlarmBoxIndex")) {
                                pushMsg.alarmBoxIndex = json2
                                        .getString("AlarmBoxIndex");
                            }
                            if (json2.has("AlarmIndex")) {
                                pushMsg.alarmIndex = json2
                                        .getString("AlarmIndex");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The alarm is marked hidden, but the checks below can still mark it shown, for
                // example a cloud device with a token.
                pushMsg.isBelong = false;
                ThrowableExtension.printStackTrace(e);
                LogHelper.d("info", "\ufffd\ufffd\ufffd\ufffdJson\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd", null);
            }
        } else if (pushMsg.alarmType.equals("NoAnswerCall")) {
            noAnswerCall = true;
            pushMsg.target = strs[5];
            pushMsg.callId = strs[6];
        } else if (pushMsg.alarmType.equals("CallNoAnswered")) {
            noAnswerCall = true;
            pushMsg.target = "NULL";
            pushMsg.callId = strs[5];
        }


        // Box alarms are shown whenever their device matched; the channel and config lookups are
        // skipped, so eventConfig is not assigned for them.
        if (pushMsg.alarmType.contains("AlarmBoxAlarm")) {
            pushMsg.isBelong = true;
        } else {
            int chanelCount = device.getChannelCount();

            // Cloud devices take the channel from the account's cloud channel store by serial and
            // channel number.
            if (device.isFromCloud()) {
                //云端设备
                ChannelEntity channelEntity = ChannelDao.getInstance(ProviderLocator.getAppProvider().getContext(),
                        ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getChannelBySNAndNum(pushMsg.uid, Integer.valueOf(pushMsg.chnNum));
                if (channelEntity != null)
                    channel = channelEntity.toChannel();
            } else {
                // A channel number past the device's count falls back to the last channel: with 4
                // channels and chnNum "6", channel 3 is used.
                if (chanelCount - 1 < Integer.valueOf(pushMsg.chnNum)) {
                    //如果通道超过总数,默认显示最后一个通道名称
                    channel = ChannelDbManager.getInstance().getChannel(pushMsg.deviceId, chanelCount - 1);
                } else {
                    channel = ChannelDbManager.getInstance().getChannel(pushMsg.deviceId, Integer.valueOf(pushMsg.chnNum));
                }
            }

            // Only this block assigns eventConfig; the channel's stored name replaces any ChName
            // read from the JSON.
            if (channel != null) {
                pushMsg.channelName = channel.getChannelName();
                if (pushMsg.alarmType
                        .equals("SmartMotionHuman")
                        || pushMsg.alarmType
                        .equals("SmartMotionVehicle")) {
                    // Smart human and vehicle motion alarms share the VideoMotion configuration.
                    eventConfig = PushItemStore
                            .getInstance().findByChannelAndType(
                                    channel.getId(),
                                    "VideoMotion");
                } else {
                    eventConfig = PushItemStore.getInstance()
                            .findByChannelAndType(
                                    channel.getId(),
                                    pushMsg.alarmType);
                    // Scene change types with no exact configuration fall back to a like-match on
                    // "SceneChange".
                    if (eventConfig == null
                            && pushMsg.alarmType
                            .contains("SceneChange")) {
                        eventConfig = PushItemStore
                                .getInstance()
                                .findByChannelAndTypeLike(
                                        channel.getId(),
                                        "SceneChange");
                    }
                }
            }
            if (eventConfig == null) {
                //没有对应的推送配置则不显示
                pushMsg.isBelong = false;
            }

            // A local alarm with a part name is shown even when no configuration was found.
            if ("AlarmLocal".equals(pushMsg.alarmType) && pushMsg.partName != null) {
                pushMsg.isBelong = true;
            }

            // For cloud devices the token alone decides, overriding every earlier decision: a
            // non-empty token shows the alarm and marks it cloud, an empty one hides it.
            String token = ProviderLocator.getAccountProvider().getToken();
            if (device.isFromCloud()) {
                if (!TextUtils.isEmpty(token)) {
                    pushMsg.isBelong = true;
                    pushMsg.cloud = true;
                } else {
                    pushMsg.isBelong = false;
                }
            }
        }

        // isBelong tells the caller whether to show the alarm; the other fields feed
        // buildMessageKey and the notification text.
        return pushMsg;
    }


}

/*
 * Static helpers for the message module: clearing the notifications shown, tracking which message
 * types are enabled, deciding from a per-type time saved in AppPreferences whether a new message
 * should notify, and testing or changing alarm types and query-flag bits. shouldNotify and
 * saveMessageTime share the preference key, which is the message type name, so a caller checks a
 * message's time and then saves it as the newest seen for that type. The flag helpers change the
 * object passed in; the other helpers keep no per-message state.
 */
package com.mm.android.messagemodule.util;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class MessageHelper {
    private static int notifyCounter = 0;
    private static volatile String lastMessageId = "";
    private static volatile long lastMessageTime = 0;
    /**
     * Cleared together with the system notifications in cancelNotifications.
     */
    private static Map<Integer, Integer> notifyCounts = new HashMap<>();
    /**
     * Keyed by enum name; the presence of a key marks the type as enabled, and the value stored is
     * always 1.
     */
    private static Map<String, Integer> enabledMsgTypes = new HashMap<>();


    public static void cancelNotifications(Context context) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has posted, not only those of one message type.
            notificationManager.cancelAll();
            notifyCounts.clear();
        }
    }

    public static void enableMsgType(UniMessageInfo.MsgType type) {
        if (type != null && enabledMsgTypes != null) {
            enabledMsgTypes.put(type.name(), 1);
        }
    }

    public static void disableMsgType(UniMessageInfo.MsgType type) {
        if (type != null && enabledMsgTypes != null) {
            enabledMsgTypes.remove(type.name());
        }
    }

    public static boolean shouldNotify(String msgType, long time, Context context) {
        boolean notify = true;
        // Reads the last time saved for this type by saveMessageTime under the same key.
        long lastTimeId = AppPreferences.getInstance(context).getLong2(msgType);

        // NiceDay messages compare against the stored time in the opposite direction
        if (TextUtils.equals(msgType, UniMessageInfo.MsgType.NiceDay.name())) {
            // Example: with a stored 100, a time of 150 gives false for NiceDay but true for any
            // other type, and 100 gives false for both.
            if (lastTimeId <= time) {
                notify = false;
            }
        } else if (time <= lastTimeId) {
            notify = false;
        }
        return notify;
    }

    /**
     * Overwrites the previous value, so the next shouldNotify call compares against this time.
     */
    public static void saveMessageTime(String msgType, long timeId, Context context) {
        AppPreferences.getInstance(context).putLong(msgType, timeId);
    }
    /**
     * 消息中心判断告警消息是否需要播放声音和振动的flag的第二位
     */
    public static void resetQueryFlagBit2(UniAlarmMessageInfo uniAlarmMessageInfo){
        if(uniAlarmMessageInfo!=null){
            // Masking with 1 keeps only the value-1 bit, so flag 3 becomes 1; any bits above the
            // value-2 bit are cleared too.
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag()&1);
        }

    }

    /**
     * 消息中心判断告警消息是否需要播放声音和振动的flag的第一位
     */
    public static void resetQueryFlagBit1(UniAlarmMessageInfo uniAlarmMessageInfo){
        if(uniAlarmMessageInfo!=null){
            // Masking with 2 keeps only the value-2 bit, so flag 3 becomes 2 and flag 5 becomes 0.
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag()&2);
        }
    }

    /**
     * 消息中心判断告警消息是否需要播放声音和振动的flag的第二位
     */
    public static void setQueryFlagBit2(UniAlarmMessageInfo uniAlarmMessageInfo){
        if(uniAlarmMessageInfo!=null)
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag()|2);

    }

    /**
     * 消息中心判断告警消息是否需要播放声音和振动的flag的第一位
     */
    public static void setQueryFlagBit1(UniAlarmMessageInfo uniAlarmMessageInfo){
        if(uniAlarmMessageInfo!=null)
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag()|1);

    }

    public static boolean isAlarmDisplayable(String apType){
        // Returns false for the nine listed types, compared without case, and true for any other
        // value; a null apType gives true, because equalsIgnoreCase(null) returns false.
        return !UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(apType)
                && !UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(apType);
    }

    public static boolean isPowerAlarm(String apType){
        // apType must not be null once the first three tests fail, because the pm2.5 test calls
        // replace on it; dots are removed only for that test, so "pm2.5Abnormal" matches
        // pm25Abnormal.
        return UniAlarmMessageType.alkElec.name().equalsIgnoreCase(apType)
                ||UniAlarmMessageType.litElec.name().equalsIgnoreCase(apType)
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(apType)
                || UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(apType.replace(".",""))
                || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(apType);
    }
}

/*
 * Each method only forwards to CommonTextUtils or AlarmDisplayUtils under the older screen's name.
 * Every text lookup takes the context first, and parseRecordMask needs none.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

import com.mm.android.mobilecommon.utils.AlarmDisplayUtils;

/**
 * The texts of a push message's event and its extra fields, under the names the older push screen
 * uses.
 */
public class EventTypeHelper {

    public static String getEventName(Context context, String pushType) {
        return CommonTextUtils.getPushTypeText(context, pushType);
    }

    /** The gateway part of a local alarm, e.g. "-Door lock". */
    public static String getAlarmLocalSuffix(Context context, String alarmLocalInfo) {
        return CommonTextUtils.getGatewayPartName(context, alarmLocalInfo);
    }

    /** The object that crossed a line or region, e.g. "-Human". */
    public static String getCrossRuleSuffix(Context context, String crossRule) {
        return CommonTextUtils.getAlarmObjectSuffix(context, crossRule);
    }

    /** The object a motion detection saw, e.g. ":Human". */
    public static String getMotionSuffix(Context context, String motionInfo) {
        return CommonTextUtils.getAlarmObjectLabel(context, motionInfo);
    }

    /** The channels whose bits are set in a record mask. */
    public static int[] parseRecordMask(int[] recordMask) {
        return AlarmDisplayUtils.toBitIndexes(recordMask);
    }
}

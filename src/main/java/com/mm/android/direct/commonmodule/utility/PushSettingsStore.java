/*
 * Every method forwards to PreferenceHelper and keeps its argument order. The context comes first
 * for the alarm local selection and last for the alarm box counts, so callers must match each
 * pair.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A device's push selections, kept by PreferenceHelper, under the names the push settings use.
 */
public class PushSettingsStore {

    public static HashSet<String> getAlarmLocalSelection(Context context, String deviceName) {
        return PreferenceHelper.getAlarmLocalNums(context, deviceName);
    }

    /**
     * Saved as a list of numbers but read back by getAlarmLocalSelection as a set of strings.
     */
    public static void saveAlarmLocalSelection(Context context, String deviceName, ArrayList<Integer> selected) {
        PreferenceHelper.saveAlarmLocalNums(context, deviceName, selected);
    }

    public static ArrayList<Integer> getAlarmBoxChannelCounts(String deviceName, Context context) {
        return PreferenceHelper.loadAlarmConfig(deviceName, context);
    }

    public static void saveAlarmBoxChannelCounts(String deviceName, Context context, ArrayList<Integer> counts) {
        PreferenceHelper.saveAlarmConfig(deviceName, context, counts);
    }
}

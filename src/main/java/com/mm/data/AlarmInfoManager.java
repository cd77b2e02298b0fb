/*
 * Stores a copy of each saved list and returns a fresh copy on each read, both under the instance
 * lock, so no caller shares the stored list; the AlarmItem objects themselves are shared.
 */
package com.mm.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The alarm outputs last read for each channel, kept in memory. */
public class AlarmInfoManager {
    private static final AlarmInfoManager INSTANCE = new AlarmInfoManager();
    private final Map<Integer, List<AlarmItem>> items = new HashMap<>();

    public static AlarmInfoManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the channel's outputs. The name of their kind is not kept: the popup names its rows. */
    public synchronized void saveAlarmItems(int channelId, List<AlarmItem> alarmItems, String name) {
        items.put(channelId, new ArrayList<>(alarmItems));
    }

    public synchronized List<AlarmItem> getAlarmItems(int channelId) {
        List<AlarmItem> list = items.get(channelId);
        // Null when nothing was saved for the channel.
        return list == null ? null : new ArrayList<>(list);
    }
}

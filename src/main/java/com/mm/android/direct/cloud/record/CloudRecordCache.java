/*
 * Keeps a playback stream type for each login handle, and uses it to ask RecordFileQuerier for the
 * device's record files from the last 24 hours up to now, turning each file into a RecordInfo. The
 * singleton's map is guarded by its monitor. The device query itself runs outside the lock, so a
 * slow device does not block setPlaybackType. The time window is taken from the phone's clock on
 * every call.
 */
package com.mm.android.direct.cloud.record;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.buss.commonmodule.playback.RecordFileQuerier;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record files a logged-in cloud device keeps itself (the device's login handle stands in the
 * query's begin time), searched for the last day with the playback stream set for that login.
 */
public class CloudRecordCache {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final CloudRecordCache sInstance = new CloudRecordCache();

    private final Map<Long, Integer> playbackTypes = new HashMap<>();

    public static CloudRecordCache getInstance() {
        return sInstance;
    }

    /**
     * A later call for the same handle replaces the earlier type.
     */
    public synchronized void setPlaybackType(long loginHandle, int playbackType) {
        playbackTypes.put(loginHandle, playbackType);
    }

    /** Appends the records found to result; 1 when the device answered, 0 when it did not. */
    public int queryRecords(RecordQuery query, List<RecordInfo> result) {
        Integer type;
        synchronized (this) {
            type = playbackTypes.get(query.getBeginTime());
        }
        Date now = new Date();
        NET_TIME end = TimeUtils.toNetTime(now);
        NET_TIME start = TimeUtils.toNetTime(new Date(now.getTime() - DAY_MS));
        List<NET_RECORDFILE_INFO> files = new ArrayList<>();
        if (!RecordFileQuerier.getInstance().queryRecordFiles(files, query.getBeginTime(), query.getChannelIndex(),
                start, end, -1, type == null ? 1 : type)) {
            // A failed query leaves result untouched.
            return 0;
        }
        for (NET_RECORDFILE_INFO file : files) {
            RecordInfo info = new RecordInfo();
            // trim() drops leading and trailing characters up to and including the space, so NULs
            // or spaces left in the name bytes do not enter the id.
            info.setId(new String(file.filename).trim());
            info.setDeviceSnCode(query.getDeviceSn());
            info.setChannelIndex(String.valueOf(query.getChannelIndex()));
            // Device files carry no event type here, so each one is tagged All.
            info.setRecordEventType(RecordInfo.RecordEventType.All);
            result.add(info);
        }
        return 1;
    }
}

/*
 * Queries a device channel through INetSDK for record files within a time range. Matching files,
 * clipped to the range, are appended to a list supplied by the caller. A lazily created shared
 * instance serves all callers. Results arrive in pages of up to 100: a full page triggers a
 * further query starting at the last file's end time, and a query that fails three times empties
 * the list.
 */
package com.mm.buss.commonmodule.playback;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.utility.TimeUtils;

import java.util.List;

public class RecordFileQuerier {
    private static RecordFileQuerier instance;

    public static RecordFileQuerier getInstance() {
        if (instance == null) {
            instance = new RecordFileQuerier();
        }

        return instance;
    }

    @SuppressLint("UseValueOf")
    public boolean queryRecordFiles(List<NET_RECORDFILE_INFO> recordFiles, long handle, int channelId, NET_TIME startTime, NET_TIME endTime, int recordType, int streamType) {
        for (int i = 0; i < 3; ++i) {

            NET_RECORDFILE_INFO[] recordFileInfos = new NET_RECORDFILE_INFO[100];
            for (int j = 0; j < recordFileInfos.length; ++j) {
                recordFileInfos[j] = new NET_RECORDFILE_INFO();
            }

            Integer fileCount = new Integer(0);
            if (!INetSDK.QueryRecordFile(handle, channelId, streamType, startTime, endTime, "", recordFileInfos, fileCount, 5000, false)) {
                continue;
            }

            LogHelper.d("pbopt", "QueryRecordByTypeServer.queryRecordFiles, file count:" + fileCount, null);

            for (int j = 0; j < fileCount.intValue(); ++j) {
                LogHelper.d("pbopt", "QueryRecordByTypeServer.queryRecordFiles, file info:" + describeRecordFile(recordFileInfos[j]), null);
                // Each file is clipped to the requested window, so no kept file starts before
                // startTime or ends after endTime.
                if (TimeUtils.compareNetTime(startTime, recordFileInfos[j].starttime) > 0) {
                    recordFileInfos[j].starttime = startTime;
                }
                if (TimeUtils.compareNetTime(endTime, recordFileInfos[j].endtime) < 0) {
                    recordFileInfos[j].endtime = endTime;
                }

                if (recordType == -1) { // 所有的录像类型
                    recordFiles.add(recordFileInfos[j]);
                } else if (recordFileInfos[j].nRecordFileType == recordType || recordFileInfos[j].nRecordFileType == 5) {
                    recordFiles.add(recordFileInfos[j]);
                }
            }

            // A full array may mean more files remain. The next query starts at the last file's
            // end time, which is already clipped, and its result decides the return value.
            if (fileCount.intValue() == recordFileInfos.length) {
                return queryRecordFiles(recordFiles, handle, channelId, recordFileInfos[recordFileInfos.length - 1].endtime, endTime, recordType, streamType);
            } else {
                return true;
            }
        }

        recordFiles.clear();
        return false;
    }

    public String describeRecordFile(NET_RECORDFILE_INFO recordFileInfo) {
        return String.format("file:%s\nstartTime:%s\nendTime:%s\nfileType:%d\nstreamType:%d\n"
                , String.valueOf(recordFileInfo.filename)
                , recordFileInfo.starttime.toString()
                , recordFileInfo.endtime.toString()
                , recordFileInfo.nRecordFileType
                , recordFileInfo.bRecType);
    }
}

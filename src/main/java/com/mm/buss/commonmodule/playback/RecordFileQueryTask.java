/*
 * Checks that the logged-in user may replay a channel, then lists the channel's record files
 * between two times. It also detects key-frame encryption and, when that is enabled, fetches and
 * attaches a VK. doTask fills records, streamType, vkKey and attachHandle, and deliverResult
 * passes all of them on with an int code. The code is 0 on success, -2147483269 when the right is
 * missing, -2147483624 when no file is found, or otherwise an SDK or check error. release() clears
 * the listener and callback so that a late result is not delivered.
 */
package com.mm.buss.commonmodule.playback;

import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ATTACH_VK;
import com.company.NetSDK.NET_IN_GET_VKINFO;
import com.company.NetSDK.NET_MEDIA_ENCRYPT_INFO;
import com.company.NetSDK.NET_OUT_ATTACH_VK;
import com.company.NetSDK.NET_OUT_GET_VKINFO;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.base.BaseDeviceTask;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.logic.utility.CommonUtils2;
import com.mm.logic.utility.PlaybackTypeUtil;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RecordFileQueryTask extends BaseDeviceTask {
    public ChannelInfo deviceInfo;
    private NET_TIME startTime;
    private NET_TIME endTime;
    private int recordType;
    private RecordFileListener listener;
    private int channel;
    private List<NET_RECORDFILE_INFO> records;
    private boolean playbackFlag;
    /**
     * Stays empty, and attachHandle stays -1, unless checkEncryption obtains a VK.
     */
    private String vkKey;
    private long attachHandle;
    /**
     * The stream type the records were found under: the device's playback type, or its fallback
     * type when the first query finds nothing.
     */
    private int streamType;
    private PlaybackStreamState stateHolder;
    private CB_fAttachVK attachCallback;

    public RecordFileQueryTask(int channel, Device loginDevice
            , ChannelInfo deviceInfo, NET_TIME startTime, NET_TIME endTime
            , int recordType,
                               RecordFileListener listener, boolean playbackFlag, CB_fAttachVK cbAttachVK) {
        this.channel = channel;
        this.mLoginDevice = loginDevice;
        this.deviceInfo = deviceInfo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordType = recordType;
        this.listener = listener;
        this.records = new ArrayList<>();
        this.playbackFlag = playbackFlag;
        this.vkKey = "";
        this.attachHandle = -1;

        this.attachCallback = cbAttachVK;
        this.stateHolder = new PlaybackStreamState(mLoginDevice.getPlaybackType());
    }

    public void release(){
        listener = null;
        attachCallback = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Integer) result);
    }

    protected void deliverResult(Integer result) {
        if (listener != null) {
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask.onPostExecute, stream type to play:" + streamType, null);
            listener.onRecordFilesQueried(result, channel, mLoginDevice, deviceInfo, records, streamType, recordType, playbackFlag, vkKey, attachHandle);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // Channel ids are zero-based, so channel 0 checks the right Replay_01 and channel 11
        // checks Replay_12.
        String rightName = "Replay_" + String.format(Locale.US, "%02d", deviceInfo.getChannelId() + 1);
        LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, check right:" + rightName + ", current user:" + mLoginDevice.getUserName(), null);
        // Only a result of 1 lets the query go on. A result of 0 becomes -2147483269, and any
        // other value is returned unchanged.
        int error = CommandSender.getInstance().checkRight(loginHandle.handle, rightName);
        if (error == 0) {
            return -2147483269;
        } else if (1 != error) {
            return error;
        }

        LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, wow！！！，" + mLoginDevice.getUserName() + " got the repaly right!", null);

        streamType = mLoginDevice.getPlaybackType();
        // Mode 6 is set to the stream type to query, and it is set again to the fallback type
        // before the second query below.
        INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
        INetSDK.SetDeviceMode(loginHandle.handle, 6, mLoginDevice.getPlaybackType());//录像流类型
        boolean ret = RecordFileQuerier.getInstance().queryRecordFiles(records, loginHandle.handle, deviceInfo.getChannelId(), startTime, endTime, recordType, 0);
        // A failed first query has already cleared records, and an empty success leaves it empty.
        // The second query therefore starts from an empty list and cannot duplicate entries.
        if (!ret || records.size() == 0) {
            int tempStreamType = PlaybackTypeUtil.toFallbackType(mLoginDevice.getPlaybackType());
            INetSDK.SetDeviceMode(loginHandle.handle, 6, tempStreamType);//录像流类型
            ret = RecordFileQuerier.getInstance().queryRecordFiles(records, loginHandle.handle, deviceInfo.getChannelId(), startTime, endTime, recordType, 0);
            if (!ret) {
                // A failure here is reported as the SDK's last error. Success with no files gives
                // -2147483624, and only a non-empty result switches streamType to the fallback.
                return INetSDK.GetLastError();
            }

            if (records.size() == 0) {
                return -2147483624;
            }

            streamType = tempStreamType;
        }

        LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, last mPlaybackStreamType: " + streamType + ", records count: " + records.size(), null);

        // 31498 means continue. Any other value from checkEncryption ends the task with that
        // error, even though records are already filled.
        error = checkEncryption(loginHandle.handle);
        if (31498 != error) {
            return error;
        }

        if (records.size() > 0) {//按开始时间排序
            // Sorts ascending by start time using TimeUtils.compareNetTime, so the listener gets
            // files in time order whatever order the pages arrived in.
            Collections.sort(records, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByStartTime((NET_RECORDFILE_INFO) o1, (NET_RECORDFILE_INFO) o2);
                }

                public int compareByStartTime(NET_RECORDFILE_INFO info1, NET_RECORDFILE_INFO info2) {
                    return TimeUtils.compareNetTime(info1.starttime, info2.starttime);
                }
            });
        }

        return 0;
    }

    /**
     * Reads config 9 into NET_MEDIA_ENCRYPT_INFO and returns 31498 to continue in three cases:
     * key-frame encryption is off, the VK is fetched and attached, or GetConfig fails with hex
     * error 80000015. A failed GetVK, or any other GetConfig failure, returns the SDK's last
     * error.
     */
    private int checkEncryption(long handle) {
        int ret = 31498;
        NET_MEDIA_ENCRYPT_INFO encryptInfo = new NET_MEDIA_ENCRYPT_INFO();
        LogHelper.d("pbopt", "QueryRecordFileByTypeTask, before call GetConfig...", null);
        boolean result = INetSDK.GetConfig(handle, 9, -1, encryptInfo, 5000, null);
        LogHelper.d("pbopt", "BasePreviewPresenter, after call GetConfig...", null);
        if (result) {
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetConfig output: " + encryptInfo.toString(), null);
            if (encryptInfo.bKeyFrameEncryptEnable) {
                LogHelper.d("pbopt", "QueryRecordFileByTypeTask, frame encrypt ENABLE", null);

                NET_IN_GET_VKINFO inGetVkInfo = new NET_IN_GET_VKINFO();
                inGetVkInfo.nChannelID = deviceInfo.getChannelId();

                NET_OUT_GET_VKINFO outGetVkInfo = new NET_OUT_GET_VKINFO();
                if (INetSDK.GetVK(handle, inGetVkInfo, outGetVkInfo, 5000)) {
                    // The VK id and key are combined into vkKey, which is later handed to the
                    // listener.
                    vkKey = CommonUtils2.toVkString(outGetVkInfo.stuVKInfo.szVKID, outGetVkInfo.stuVKInfo.szVK);

                    NET_IN_ATTACH_VK vkInAttach = new NET_IN_ATTACH_VK();
                    vkInAttach.nChannelID = deviceInfo.getChannelId();
                    vkInAttach.cbAttachVK = attachCallback;

                    NET_OUT_ATTACH_VK vkOutAttach = new NET_OUT_ATTACH_VK();

                    // The handle is stored whatever AttachVK returns, and the outcome stays 31498
                    // either way.
                    attachHandle = INetSDK.AttachVK(handle, vkInAttach, vkOutAttach, 5000);

                    ret = 31498;
                } else {
                    ret = INetSDK.GetLastError();
                    LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetVK failed:" + Integer.toHexString(ret), null);
                }
            } else {
                LogHelper.d("pbopt", "QueryRecordFileByTypeTask, frame encrypt DISABLE", null);
            }
        } else {
            int error = INetSDK.GetLastError();
            String hexError = Integer.toHexString(error);
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetConfig return error:" + hexError, null);
            if (!hexError.equals("80000015")) {
                ret = error;
            }
        }

        return ret;
    }

    /**
     * result may be nonzero while recordFiles is already filled, as when the encryption check
     * fails after the query.
     */
    public interface RecordFileListener {
        void onRecordFilesQueried(int result, int channelId, Device device, ChannelInfo channelInfo, List<NET_RECORDFILE_INFO> recordFiles, int mPlaybackStreamType, int recordType, boolean playbackFlag, String vkKey, long attachHandle);
    }
}

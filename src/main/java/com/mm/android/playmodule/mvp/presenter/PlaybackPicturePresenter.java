/*
 * Presenter for playing back recorded video of one channel and saving snapshots from it.
 * loadPlayArgs reads a channel id and time range from a Bundle, resolves the device and channel
 * from the cloud store for ids from 1000000 up or the local store otherwise, and starts a
 * RecordFileDownloader through the model. The downloader then calls back through the
 * PlaybackListener methods, which update the playing, finished and refreshing flags and forward
 * state, time and snapshots to the view. Those flags gate resume, seek and snapshot, and
 * closePlayer(false) resets everything, including the saved Bundle used by reloadPlayArgs.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.NET_TIME;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlaybackPictureContract;
import com.mm.android.playmodule.mvp.model.PlaybackPictureDataModel;
import com.mm.android.playmodule.mvp.model.PlaybackPictureModel;
import com.mm.android.playmodule.playback.controller.PlaybackListener;
import com.mm.android.playmodule.playback.download.RecordFileDownloader;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

public class PlaybackPicturePresenter<T extends PlaybackPictureContract.View, M extends PlaybackPictureModel> extends BasePresenter<T> implements PlaybackPictureContract.Presenter, PlaybackListener {

    /**
     * Snapshot folder for ordinary playback; closePlayer(false) empties it.
     */
    private static final String playbackSnapshotDir = StorageUtils.getExternalStorageDir() + "/snapshot/playback/";
    /**
     * Used only for alarm-box push playback, where a per-user sub-folder is also set.
     */
    private static final String alarmBoxSnapshotDir = StorageUtils.getExternalStorageDir() + "/snapshot/alarmboxplayback/";

    private NET_TIME startTime;
    private NET_TIME endTime;
    protected PlayHelper.PlayDeviceType deviceType = PlayHelper.PlayDeviceType.common;
    /**
     * Created anew by each successful loadPlayArgs; null until then, and every control method
     * checks for that.
     */
    RecordFileDownloader playbackController;
    private Bitmap snapshot;
    /**
     * Last Bundle passed to loadPlayArgs, replayed by reloadPlayArgs; cleared by
     * closePlayer(false).
     */
    private Bundle playArgs;
    boolean soundOn = true;

    private boolean playing = false;
    private boolean refreshing = false;
    private boolean finished = false;
    private boolean muted = false;

    /**
     * A 1-based window number: setWindowSound does nothing at 0 and passes windowIndex - 1 to the
     * view otherwise.
     */
    private int windowIndex = 0;
    Context context = ProviderLocator.getAppProvider().getAppContext();

    protected M playModel;

    public PlaybackPicturePresenter(T view) {
        super(view);
        // Always builds a PlaybackPictureDataModel and casts it to M, so M must be a type that
        // class satisfies.
        playModel = (M) new PlaybackPictureDataModel();
    }

    public void setDeviceType(PlayHelper.PlayDeviceType deviceType){
        this.deviceType = deviceType;
    }

    public PlayHelper.PlayDeviceType getDeviceType(){
        return this.deviceType;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        loadPlayArgs(savedInstanceState);
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public void loadPlayArgs(Bundle bundle) {
        // A null or empty Bundle leaves the current playback and flags untouched.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        // Fully resets the previous session, including its snapshot folder and saved args, before
        // reading the new Bundle.
        closePlayer(false);

        if(bundle.getBoolean("isPushEvent",false)) {
            setDeviceType(PlayHelper.PlayDeviceType.common_push);
        }

        // Checked after the push-event flag, so a Bundle carrying both ends as alarm-box push;
        // with neither flag the previous device type is kept.
        if(bundle.getBoolean("isAlarmBoxPushEvent",false)) {
            setDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
        }
        playArgs = bundle;

        if (snapshot != null) {
            viewRef.get().setSnapshot((Bitmap) null);
            snapshot.recycle();
            snapshot = null;
        }
        //通道号
        int channelId = bundle.getInt("channelId", -1);
        // Without a channel id nothing more happens, though the previous session has already been
        // closed.
        if (channelId != -1) {
            NET_TIME net_time_start_new;
            NET_TIME net_time_end_new;
            Date starTime = (Date) bundle.getSerializable("startTime");
            Date endTime = (Date) bundle.getSerializable("endTime");
            // without a start date the times come as separate date and time fields
            if (starTime == null) {
                // Start and end share one date and differ only in their clock fields; e.g.
                // startHour 8 and endHour 9 give a one-hour range on that day.
                int year = bundle.getInt("year", 0),
                        month = bundle.getInt("month", 0),
                        day = bundle.getInt("day", 0),
                        startHour = bundle.getInt("startHour", 0),
                        startMinute = bundle.getInt("startMinute", 0),
                        startSecond = bundle.getInt("startSecond", 0),
                        endHour = bundle.getInt("endHour", 0),
                        endMinute = bundle.getInt("endMinute", 0),
                        endSecond = bundle.getInt("endSecond", 0);
                net_time_start_new = new NET_TIME();
                net_time_start_new.dwYear = year;
                net_time_start_new.dwMonth = month;
                net_time_start_new.dwDay = day;
                net_time_start_new.dwHour = startHour;
                net_time_start_new.dwMinute = startMinute;
                net_time_start_new.dwSecond = startSecond;
                net_time_end_new = new NET_TIME();
                net_time_end_new.dwYear = year;
                net_time_end_new.dwMonth = month;
                net_time_end_new.dwDay = day;
                net_time_end_new.dwHour = endHour;
                net_time_end_new.dwMinute = endMinute;
                net_time_end_new.dwSecond = endSecond;
            } else {
                net_time_start_new = TimeUtils.toNetTime(starTime);
                net_time_end_new = TimeUtils.toNetTime(endTime);
            }
            Device device;
            // channel ids from 1000000 up belong to cloud channels
            if (channelId >= 1000000) {
                // Cloud ids are shifted down, e.g. channel 1000007 reads DAO channel 7, and its
                // device is then found through the channel's serial number.
                ChannelEntity channelEntity = playModel.getChannelById(channelId - 1000000);
                DeviceEntity deviceEntity = channelEntity == null ? null : playModel.getDeviceBySn(channelEntity.getDeviceSN());
                device = deviceEntity == null ? null : deviceEntity.toDevice();
            } else {
                device = playModel.getCachedDevice(channelId);
            }
            if (device == null) {
                viewRef.get().showToast(PlayModuleResources.PlayStrings.push_chn_not_exist,0);
            } else {
                ChannelInfo channelInfo;
                if (channelId >= 1000000) {
                    // Looks up the same cloud channel entity again by id to build the ChannelInfo.
                    channelInfo = playModel.getChannelById(channelId - 1000000).toChannel();
                } else {
                    channelInfo = playModel.getLocalChannelInfo(channelId);
                }
                if (channelInfo == null) {
                    viewRef.get().showToast(PlayModuleResources.PlayStrings.push_chn_not_exist,0);
                } else {
                    int channelNo = channelInfo.getChannelNo();
                    startTime = net_time_start_new;
                    this.endTime = net_time_end_new;
                    playbackController = new RecordFileDownloader();
                    playbackController.setCallback(this);
                    // Alarm-box playback saves snapshots in its own folder under a sub-folder
                    // named by the user id.
                    if(deviceType==PlayHelper.PlayDeviceType.alarmbox_push){
                        playbackController.setSavePath(alarmBoxSnapshotDir);
                        String uid=ProviderLocator.getDmssMainProvider().getUid();
                        playbackController.setSnapshotSubDir(uid);
                    }else{
                        playbackController.setSavePath(playbackSnapshotDir);
                    }
                    // The dialog is dismissed later by onChannelSelected, stopPlayback or
                    // closePlayer.
                    viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings.common_msg_connecting, false);
                    playModel.startPlayback(playbackController, device, channelNo, net_time_start_new, net_time_end_new);
                }
            }
        }
    }

    public boolean isSoundOn() {
        return this.soundOn;
    }

    public void resumePlayback() {
        // The finished flag is cleared even when no controller exists or playback is not running.
        finished = false;
        if (playbackController != null && playing) {
            playbackController.resume();
        }
    }

    public void stopPlayback() {
        if (playbackController != null) {
            playbackController.stopPlayback();
        }
        // Marks the window as needing a refresh so getWinState reports refresh while the args stay
        // kept for reloadPlayArgs.
        refreshing = true;
        snapshot = null;
        viewRef.get().updateWindowState(false);
        viewRef.get().dismissProgressDialog();
    }

    public void closePlayer(boolean needRefresh) {
        // true only stops and keeps the args; false also clears times, flags, args and the
        // snapshot, so a later reloadPlayArgs gets null and does nothing.
        if (needRefresh) {
            stopPlayback();
        } else {
            if (playbackController != null) {
                playbackController.stopPlayback();
            }
            startTime = null;
            endTime = null;
            playArgs = null;
            playing = false;
            refreshing = false;
            releaseSnapshot();
            viewRef.get().updateWindowState(true);
            viewRef.get().dismissProgressDialog();
            FileUtils.clearDirectory(playbackSnapshotDir);
        }
    }

    public void reloadPlayArgs() {
        onRestoreState(playArgs);
    }

    private void releaseSnapshot() {
        if (this.snapshot != null) {
            viewRef.get().setSnapshot((Bitmap) null);
            this.snapshot.recycle();
            this.snapshot = null;
        }
    }

    public void detachPlaybackListener() {
        if (playbackController != null) {
            // Removes this presenter as callback before release, so the released controller no
            // longer reports to it.
            playbackController.setCallback(null);
            playbackController.release();
        }
    }

    public void takeSnapshot() {
        // Snapshots are taken only during active playback: not before a channel is selected, after
        // the end, or while refreshing.
        if (playbackController != null && playing && !finished && !refreshing) {
            if (!playbackController.saveSnapshot()) {
                viewRef.get().showToast(PlayModuleResources.PlayStrings.preview_snapshot_failed,0);
            } else {
                viewRef.get().onSnapshotSaved(playbackController.getSnapshotPath());
            }
        }
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public int setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
        return windowIndex;
    }

    public PlaybackPicturePresenter.WinState getWinState() {
        // finished wins over refreshing; e.g. both true gives playFinish, and neither gives
        // notOpen.
        return finished ? PlaybackPicturePresenter.WinState.playFinish
                : refreshing ? PlaybackPicturePresenter.WinState.refresh : PlaybackPicturePresenter.WinState.notOpen;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setWindowSound(boolean on) {
        if (this.windowIndex != 0) {
            viewRef.get().setSoundState(on, windowIndex - 1);
        }
    }

    public void toggleSound() {
        this.soundOn = !this.soundOn;
        viewRef.get().refreshSoundState(-1);
    }

    public NET_TIME getStartTime() {
        return this.startTime;
    }

    public void seekTo(int time) {
        // Seeking is ignored until onChannelSelected has set playing.
        if (playing && playbackController != null) {
            playbackController.seek(time);
        }
    }

    private void loadSnapshot(String filePath) {
        snapshot = PlayHelper.decodeBitmap(filePath);
        if (snapshot != null) {
            viewRef.get().showSnapshot(snapshot, this.soundOn);
        }
    }

    @Override
    public void onRecordRanges(ArrayList<Pair<NET_TIME, NET_TIME>> ranges) {
        // Shows the ranges against the requested start and end times stored by loadPlayArgs.
        viewRef.get().showRecordRanges(startTime, endTime, ranges);
    }

    @Override
    public void onPlayStatusChanged(int status, int arg) {
        // status 6 marks the end of playback
        if (6 == status) {
            // Set before the view check, so the end of playback is recorded even after the view is
            // gone.
            finished = true;
        }

        if(viewRef.get() == null) {
            return;
        }

        viewRef.get().updatePlayState(status, arg,"");
    }

    @Override
    public void onChannelSelected(Device device, int channel) {
        // playing is set and the dialog dismissed even when the device is null or its channel
        // lookup fails below.
        playing = true;
        viewRef.get().dismissProgressDialog();
        if (device != null) {
            String channelName;
            if (device.getId() >= 1000000) {
                // For cloud devices the IP field is passed as the serial number for the channel
                // lookup.
                ChannelEntity channelEntity = playModel.getChannelBySnAndNum(device.getIp(), channel);
                if (channelEntity == null) {
                    return;
                }
                channelName = device.getDeviceName() + "-" + channelEntity.getName();
            } else {
                ChannelInfo channelInfo = ChannelDbManager.getInstance().getChannel(device.getId(), channel);
                if (channelInfo == null) {
                    return;
                }
                channelName = device.getDeviceName() + "-" + channelInfo.getName();
            }
            finished = false;
            refreshing = false;
            // Status 0 with the "device-channel" name tells the view that playback has started.
            viewRef.get().updatePlayState(0, 0, channelName);
        }
    }

    @Override
    public void onSnapshotReady(String filePath) {
        loadSnapshot(filePath);
    }

    @Override
    public void onTimeChanged(int index, NET_TIME currentPlayedTime) {
        if(viewRef.get() != null){
            viewRef.get().updatePlayTime(currentPlayedTime);
        }
    }

    @Override
    public void onPlayFinished() {
        if(viewRef.get() != null){
            // Resets the shown time to the range start and reports status 6, the same end status
            // onPlayStatusChanged handles.
            viewRef.get().updatePlayTime(startTime);
            viewRef.get().updatePlayState(6, 0,"");
        }
        finished = true;
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Only stored and shown; playback itself is not touched here.
        muted = isMuted;
        viewRef.get().showMuted(isMuted);
    }


    /**
     * Window states derived by getWinState from the finished and refreshing flags.
     */
    public enum WinState {
        refresh,
        playFinish,
        notOpen
    }
}

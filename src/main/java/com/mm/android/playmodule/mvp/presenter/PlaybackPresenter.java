/*
 * Drives recorded-video playback across four play windows by turning launch bundles and user
 * actions into calls on the window store and a PlaybackDispatcher. handleBundle resolves the time
 * range and channel ids. startPlayback settles the playback type and direct flag for each channel,
 * and startPlaybackTask hands the request to the dispatcher through the view. Play/pause, frame
 * stepping, speed change and seek all act on the store's current window and share a per-window
 * "framePlay" extra. init must run before playback starts because it creates the dispatcher.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.PlaybackDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackView;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackViewCallback;
import com.mm.android.playmodule.mvp.model.PlaybackModel;
import com.mm.android.playmodule.playback.PlaybackParams;
import com.mm.android.playmodule.playback.RecordRequestCell;
import com.mm.db.DeviceDbManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PlaybackPresenter<T extends PlaybackView, M extends PlaybackModel> extends BasePlayPresenter<T, M> implements PlaybackViewCallback {

    PlaybackDispatcher dispatcher;
    /**
     * Slot i holds the playback type and channel id for window i. Both start at -100 until
     * handleBundle or startPlayback writes them.
     */
    protected int[] playbackTypes = {-100, -100, -100, -100};
    protected int[] channelIds = {-100, -100, -100, -100};

    public PlaybackPresenter(T view) {
        super(view);
        setPlayMode(PlayHelper.PlayMode.playback);
    }

    /**
     * The dispatcher is built after super.init so it receives the windowStore and streamManager as
     * the base initialization leaves them.
     */
    @Override
    public void init(int parentWinCount, int childWinCount, PlayWindow window) {
        super.init(parentWinCount, childWinCount, window);
        dispatcher = new PlaybackDispatcher<>(view, model, windowStore, streamManager, this);
    }

    public int[] getPlaybackTypes() {
        return playbackTypes;
    }

    @Override
    protected void prepareWindow() {
    }

    @Override
    protected void onWindowPlayed(int currentWn) {

    }

    @Override
    protected void onLayoutChanged() {

    }

    /**
     * Restarts the stopped window from the RecordRequestCell stored under "recordRequestCell",
     * reusing its dates, channel, type and direct flag.
     */
    @Override
    protected void onPlaybackStopped(int currentwn) {
        RecordRequestCell cell = (RecordRequestCell) windowStore.getExtra(currentwn, "recordRequestCell");
        startPlaybackTask(currentwn, cell.getStartDate(), cell.getEndDate(), cell.getChannelId(), cell.getPlaybackType(), cell.isDirect());
    }

    public void showWindowList(String title) {
        // Parses each window's string channel id into an int. If there is no window info, the view
        // still gets called, with an empty list.
        ArrayList<Integer> channelList = new ArrayList<Integer>();
        List<WindowInfo> windInfos = PlayHelper.getWindowInfoList(windowStore.getWindowList());
        if (windInfos != null && windInfos.size() > 0) {
            for (WindowInfo info : windInfos) {
                channelList.add(Integer.parseInt(info.getChannelId()));
            }
        }
        view.get().showWindowList(channelList, title);
    }

    @Override
    public void handleBundle(Bundle bundle, int newLayout) {
        // Date objects under startTime/endTime take priority. Otherwise both times are built on
        // one year/month/day, using separate start and end clock fields, and any missing field
        // reads as 0.
        Date startTime = (Date) bundle.getSerializable("startTime");
        Date endTime = (Date) bundle.getSerializable("endTime");
        if (startTime == null) {
            int year = bundle.getInt("year", 0);
            int month = bundle.getInt("month", 0);
            int day = bundle.getInt("day", 0);
            int starthour = bundle.getInt("startHour", 0);
            int startminute = bundle.getInt("startMinute", 0);
            int startsecond = bundle.getInt("startSecond", 0);
            int endhour = bundle.getInt("endHour", 0);
            int endminute = bundle.getInt("endMinute", 0);
            int endsecond = bundle.getInt("endSecond", 0);
            NET_TIME netStartTime = TimeUtils.createNetTime(year, month, day, starthour, startminute, startsecond);
            NET_TIME netEndTime = TimeUtils.createNetTime(year, month, day, endhour, endminute, endsecond);
            startTime = TimeUtils.toDate(netStartTime);
            endTime = TimeUtils.toDate(netEndTime);
        }
        // newLayout -1 replays only the current window with the bundle's single channelId (default
        // -1). newLayout 1 stops every window and fills windows in order from gIds, so gIds
        // [1000003, 1000007] starts windows 0 and 1. Any other value only resolves the times.
        if (newLayout == -1) {
            int currentIndex = windowStore.getCurrentIndex();
            int channelId = bundle.getInt("channelId", -1);

            playbackTypes[currentIndex] = bundle.getInt("playbackType");
            channelIds[currentIndex] = channelId;
            startPlayback(currentIndex, channelId, startTime, endTime, bundle.getInt("playbackType"));
        } else if (newLayout == 1) {
            stopAllPlay();
            // All four slots get the same playbackType, including slots that receive no channel
            // from gIds.
            for (int i = 0; i < 4; i++) {
                playbackTypes[i] = bundle.getInt("playbackType");
            }
            ArrayList<Integer> channelIds = bundle.getIntegerArrayList("gIds");
            if (channelIds != null) {
                for (int i = 0; i < channelIds.size(); i++) {
                    this.channelIds[i] = channelIds.get(i);
                }
                // Playback starts only when the bundle has entries. Channel i then starts in
                // window i with the type stored in slot i.
                if (!bundle.isEmpty()) {
                    if (bundle.getString("sourceModule") != null && "sourcemoduledoor".equals(bundle.getString("sourceModule"))) {
                        for (int i = 0; i < channelIds.size(); i++) {
                            startPlayback(i, channelIds.get(i), startTime, endTime, playbackTypes[i]);
                        }
                    } else {
                        for (int i = 0; i < channelIds.size(); i++) {
                            startPlayback(i, channelIds.get(i), startTime, endTime, playbackTypes[i]);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPlayStatus(int status) {
        // Status 2000 turns recording on, shows the start tip with 20000 as its duration argument
        // and disables play controls. Any other status turns recording off and re-enables the
        // controls, and shows the stop-success tip only for 2001.
        if (status == 2000) {
            view.get().setRecording(true);
            view.get().showTip(PlayModuleResources.string.record_start, 20000);
            view.get().setPlayControlsEnabled(false);
        } else {
            view.get().setRecording(false);
            if (status == 2001) {
                view.get().showTip(PlayModuleResources.string.record_stop_success, 20000);
            }
            view.get().setPlayControlsEnabled(true);
        }
    }

    /**
     * For ids of 1000000 and up, the channel and its device are looked up in the model. Device
     * type 5 forces type -1 in both the argument and the stored slot, and isDirect is true unless
     * PlayHelper reports a cloud device. Smaller ids ask DeviceDbManager for the device type. Type
     * 1 forces -1 only in the argument, leaving the slot as it was, and isDirect stays true.
     */
    protected void startPlayback(int index, int channelId, Date startTime, Date endTime, int playbackType) {
        boolean isDirect = true;
        if (channelId >= 1000000) {// ids from 1000000 up are offset channel ids
            ChannelEntity channel = ((PlaybackModel)model).getChannelById(channelId - 1000000);
            DeviceEntity device = ((PlaybackModel)model).getDeviceBySn(channel.getDeviceSN());
            if (device.getDeviceType() == 5) {
                playbackTypes[index] = -1;
                playbackType = -1;
            }
            isDirect = !PlayHelper.isCloudDevice(device);
        } else {
            int deviceType = DeviceDbManager.getInstance().getDeviceTypeByChannelId(channelId);
            if (deviceType == 1) {
                isDirect = true;
                playbackType = -1;
            }
        }
        startPlaybackTask(index, startTime, endTime, channelId, playbackType, isDirect);
    }

    /**
     * The dispatcher call is wrapped in a Runnable and passed to the view's runOnView rather than
     * invoked on the caller's thread. The parameters are final so the Runnable can capture them.
     */
    protected void startPlaybackTask(final int currentwn, final Date startTime, final Date endTime, final int channelId, final int playbackType, final boolean isDirect) {
        Runnable uiRun = new Runnable() {
            @Override
            public void run() {
                dispatcher.startPlaybackTask(currentwn, startTime, endTime, channelId, playbackType, isDirect); // 启动回放任务
            }
        };
        view.get().runOnView(uiRun);
    }

    public void togglePlayPause() {
        // Ignores taps that DensityUtils.isFastClick(200) flags as too quick, and ignores windows
        // with no camera.
        if (DensityUtils.isFastClick(200)) {
            return;
        }
        int currentWindowIndex = windowStore.getCurrentIndex();
        if (!hasCamera(currentWindowIndex)) {
            return;
        }
        boolean isFramePlay = false;
        if (windowStore.getExtra(currentWindowIndex, "framePlay") != null) {
            isFramePlay = (boolean) windowStore.getExtra(currentWindowIndex, "framePlay");
        }
        int winState = windowStore.getPlayState(currentWindowIndex);
        int state = PlayHelper.PlayState.STATUS_STOPED.ordinal();
        // Leaving single-frame mode always reports playing. The flag is cleared, and a stopped
        // window is also started.
        if (isFramePlay) { // 如果是单帧回放，则变成连续回放
            clearFramePlay(currentWindowIndex);
            state = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
            if (winState == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                startPlay(currentWindowIndex);
            }
        } else {
            // Playing or requesting pauses the window: recording stops only for an active window,
            // then the play state is cleared. A paused window resumes and a stopped window starts.
            // Any other state reports STATUS_STOPED to the view.
            if (winState == PlayHelper.PlayState.STATUS_PLAYING.ordinal() || winState == PlayHelper.PlayState.STATUS_REQUESTING.ordinal()) {
                state = PlayHelper.PlayState.STATUS_PAUSE.ordinal();
                if (windowStore.isActive(currentWindowIndex)) {
                    stopRecord(currentWindowIndex);
                }
                windowStore.clearPlayState(currentWindowIndex);
            } else if (winState == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {// 如果是暂停状态，则恢复
                windowStore.resumeWindow(currentWindowIndex);
                state = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
            } else if (winState == PlayHelper.PlayState.STATUS_STOPED.ordinal()) { // 如果是停止状态，则开启回放
                startPlay(currentWindowIndex);
                state = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
            }
        }
        view.get().updateWindowState(currentWindowIndex, state);
    }

    /**
     * Acts only when the flag is present and true. It resets frame stepping in the store and
     * writes false so that later checks see normal playback.
     */
    private void clearFramePlay(int currentWindowIndex) {
        if (windowStore.getExtra(currentWindowIndex, "framePlay") != null
                && (boolean) windowStore.getExtra(currentWindowIndex, "framePlay")) {
            windowStore.resetFrame(currentWindowIndex);
            windowStore.putExtra(currentWindowIndex, "framePlay", false);
        }
    }

    public void stepFrame() {
        int currentWindowIndex = windowStore.getCurrentIndex();
        // Frame stepping needs a camera, isPlaying() and a window that is not stopped.
        if (!hasCamera(currentWindowIndex) || !isPlaying()
                || windowStore.getPlayState(currentWindowIndex) == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
            return;
        }
        windowStore.pauseWindow(currentWindowIndex);
        windowStore.putExtra(currentWindowIndex, "framePlay", true);
        // Writes 1.0f to play parameter 2, the same parameter changeSpeed uses for speed. It then
        // cycles the PlayWindow through pause and resume while the store keeps the window paused.
        windowStore.setPlayParam(currentWindowIndex, 2, 1.0f);
        if (windowStore.getWindow(currentWindowIndex) != null) {
            windowStore.getWindow(currentWindowIndex).pause();
            windowStore.getWindow(currentWindowIndex).resume();
        }
        int state = PlayHelper.PlayState.STATUS_PAUSE.ordinal();
        view.get().updateWindowState(currentWindowIndex, state);
    }

    public void changeSpeed(boolean isFaster) {
        int currentWindowIndex = windowStore.getCurrentIndex();
        // The frame flag is cleared before the guard, so even a rejected call leaves single-frame
        // mode.
        clearFramePlay(currentWindowIndex);
        if (!hasCamera(currentWindowIndex) || !isPlaying() || windowStore.getPlayState(currentWindowIndex) == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
            return;
        }
        float currentSpeed = windowStore.getSpeed(currentWindowIndex);
        // Doubling and halving stay between 0.125 and 8. A faster tap at 8 keeps 8, a slower tap
        // at 0.125 keeps 0.125, and 1 doubles to 2.
        if (isFaster) {
            if (currentSpeed * 2 <= 8) {
                currentSpeed = currentSpeed * 2;
            }
        } else {
            if (currentSpeed / 2 >= 0.125f) {
                currentSpeed = currentSpeed / 2;
            }
        }

        windowStore.setSpeed(currentWindowIndex, currentSpeed);
        String speedTxt = "";
        // For the label, 0.25 gives 1/0.25 = 4 and so "1/4X ", 4 gives "4X ", and 1.0 gives an
        // empty label.
        if (1.0f / currentSpeed > 1) {
            speedTxt = "1/" + (int) (1.0f / currentSpeed) + "X ";
        } else if (currentSpeed > 1) {
            speedTxt = (int) (currentSpeed) + "X ";
        }
        if (windowStore.getWindow(currentWindowIndex) != null) {
            windowStore.getWindow(currentWindowIndex).setSpeedText(speedTxt);
        }
        // Writes the speed as play parameter 2 and reports playing to the view. It then resumes
        // the window if the store still has it paused.
        windowStore.setPlayParam(currentWindowIndex, 2, currentSpeed);
        view.get().updateWindowState(currentWindowIndex, PlayHelper.PlayState.STATUS_PLAYING.ordinal());
        if (windowStore.getPlayState(currentWindowIndex) == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
            windowStore.resumeWindow(currentWindowIndex);
        }
    }

    public void reset() {
        stopAllPlay();
        view.get().refreshView();
    }

    public boolean isFramePlaying(int windowIndex) {
        // CURRENT_WINDOW is replaced by the store's current index, and a missing framePlay extra
        // counts as false.
        windowIndex = windowIndex == PlayHelperConstants.CURRENT_WINDOW ? windowStore.getCurrentIndex() : windowIndex;
        return windowStore.getExtra(windowIndex, "framePlay") == null ? false : (boolean) windowStore.getExtra(windowIndex, "framePlay");
    }

    public void seek(long second) {
        int currentIndex = windowStore.getCurrentIndex();
        if (!hasCamera(currentIndex)) {
            return;
        }
        clearFramePlay(currentIndex);
        int winState = windowStore.getPlayState(currentIndex);
        // A stopped window is started before seeking, and if it is also the audio window its cache
        // is cleared first. A window that was paused is resumed after the seek.
        if (winState == PlayHelper.PlayState.STATUS_STOPED.ordinal()) { // 停止状态，先开始，再seek
            startPlay(currentIndex);
            if (audioWindow == currentIndex) {
                windowStore.clearWindowCache(currentIndex);
            }
            seekTo(currentIndex, second);
        } else {
            seekTo(currentIndex, second);
        }

        if (winState == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {// 如果是暂停状态，则恢复
            windowStore.resumeWindow(currentIndex);
        }
        view.get().updateWindowState(currentIndex, PlayHelper.PlayState.STATUS_PLAYING.ordinal());
    }

    public boolean isCloudChannel(int currentIndex) {
        // Subtracts the 1000000 offset from the window's channel id to find the channel. Only a
        // cloud state of 2 returns true. A window without a camera, or a channel the model does
        // not return, gives false.
        currentIndex = currentIndex == PlayHelperConstants.CURRENT_WINDOW ? windowStore.getCurrentIndex() : currentIndex;
        boolean isCloud = false;
        if (hasCamera(currentIndex)) {
            WindowInfo windInfo = PlayHelper.getWindowInfo(windowStore.getWindowCell(currentIndex));
            ChannelEntity channel = ((PlaybackModel)model).getChannelById(Integer.parseInt(windInfo.getChannelId()) - 1000000);
            if (channel != null && 2 == channel.getCloudState()) {
                isCloud = true;
            }
        }
        return isCloud;
    }

    public boolean isWinCellSet(int winIndex) {
        // True exactly when something is stored under "winCell" for the given window.
        PlaybackParams param = ((PlaybackParams) windowStore.getExtra(winIndex, "winCell"));
        if (param != null) {
            return true;
        }
        return false;
    }

    /**
     * With a winCell set, this toggles play/pause on the store's current window, not necessarily
     * winIndex. Otherwise it restarts winIndex from its stored RecordRequestCell, as
     * onPlaybackStopped does.
     */
    public void takeSnapshot(int winIndex) {
        if (isWinCellSet(winIndex)) {
            togglePlayPause();
        } else {
            RecordRequestCell cell = (RecordRequestCell) windowStore.getExtra(winIndex, "recordRequestCell");
            startPlaybackTask(winIndex, cell.getStartDate(), cell.getEndDate(), cell.getChannelId(), cell.getPlaybackType(), cell.isDirect());
        }
    }

}

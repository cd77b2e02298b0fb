/*
 * Drives recorded playback in a multi-window player. For a window and a time range, it looks up
 * the channel and device and runs a RecordFileQueryTask. When records arrive, it stores per-window
 * timeline state and adds a camera that starts playing. User actions (play and pause, frame step,
 * speed, seek, fisheye) act on the inherited playWindow and report back through
 * PlaybackEventListener. Query tasks are tracked per window in runningTasks under taskLock, and
 * are removed when they finish, are cancelled, or their window stops; playNextFromQueue starts the
 * head of the static pendingTasks list.
 */
package com.mm.android.direct.door.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.playback.RecordFileQueryTask;
import com.mm.buss.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PlaybackController extends PlayWindowControl implements PlaybackHub.PlaybackQueueListener, RecordFileQueryTask.RecordFileListener {
    private PlaybackEventListener eventListener;
    private boolean busy = false;         //真实的忙标志
    /**
     * Set when onControlClick forwards an open request; further open taps are ignored until
     * setOpening(false) is called.
     */
    private boolean opening = false;       //临时的忙标志
    private boolean fishEyeEnabled = false;
    /**
     * Zero selects the async player calls; any other value makes the play, pause, resume and seek
     * helpers call synchronously and report each result through onPlayerResult.
     */
    private int playMode = PLAY_MODE_NORMAL;
    private static final int PLAY_MODE_NORMAL = 0;
    /**
     * Query tasks keyed by window index; every read and write goes through taskLock.
     */
    private Map<Integer, RecordFileQueryTask> runningTasks = new HashMap<Integer, RecordFileQueryTask>();
    private byte[] taskLock = new byte[0];
    public static int activeCount = 0;
    /**
     * Static, so the queue is shared by all controllers; playNextFromQueue consumes it from the
     * front.
     */
    public static List<PlaybackTask> pendingTasks = new ArrayList<PlaybackTask>();

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    /**
     * Order matters: tasks are cancelled and windows stopped while the listener is still set, so
     * the stop events reach it, and only then is the listener dropped.
     */
    @Override
    public void release2() {
        cancelAllTasks();
        this.stopAllWindows();
        this.eventListener = null;
        super.release2();
    }

    /**
     * The listener is registered with the base class for its window callbacks and kept here as the
     * typed reference for playback-specific events.
     */
    public void setEventListener(PlaybackEventListener listener) {
        super.setListener(listener);
        this.eventListener = listener;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public boolean isTaskRunning(int window) {
        synchronized (taskLock) {
            return runningTasks.containsKey(Integer.valueOf(window));
        }
    }

	/**
	 * Each task is cancelled with interruption allowed, then the map is emptied so no window still
	 * counts as querying.
	 */
	public void cancelAllTasks() {
        synchronized (taskLock) {
            for (Map.Entry<Integer, RecordFileQueryTask> entry : runningTasks.entrySet())
                entry.getValue().cancel(true);
            runningTasks.clear();
        }
	}

    /**
     * Here channelId carries an offset: the database id is channelId minus 1000000, so 1000005
     * looks up 5. Each of the four lookups (channel, its conversion, device by serial, its
     * conversion) reports onQueryFailed with 20001 and returns if it yields null.
     */
    public void startPlaybackFromDb(int window, int channelId, NET_TIME startTime, NET_TIME endTime,
                              int recordType, boolean queryFlag, Context context, String username) {
        LogHelper.d("playback", "time:" + startTime.toString() + "," + endTime.toString(), null);
        ChannelEntity channel = ChannelDao.getInstance(context, username).getChannelEntityById(channelId - 1000000);
        if (channel == null) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }
        ChannelInfo channelInfo = channel.toChannel();

        if (null == channelInfo) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }

        DeviceEntity deviceEntity = DeviceDao.getInstance(context, username).getDeviceBySN(channelInfo.getDeviceInfo().getDeviceSN());
        if (deviceEntity == null) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }

        Device device = deviceEntity.toDevice();
        if(null == device) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }

        // Registers this controller with the hub as the queue listener before the query starts.
        PlaybackHub.setQueueListener(this);
        // The stored device password is decrypted with the account's encrypt key and written back
        // onto the Device object that the task receives.
        String decrypt = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), device.getPassWord());
        device.setPassWord(decrypt);
        RecordFileQueryTask task = new RecordFileQueryTask(window, device, channelInfo, startTime, endTime,
				recordType, this, queryFlag, null);
        // The task is recorded before execute, so showNormal or cancelAllTasks can cancel it while
        // it runs.
        synchronized (taskLock) {
            runningTasks.put(Integer.valueOf(window), task);
        }
        task.execute();
    }

    /**
     * Same flow as startPlaybackFromDb, but it uses the in-memory managers with the raw channelId
     * and does no password decryption.
     */
    public void startPlaybackFromCache(int window, int channelId, NET_TIME startTime, NET_TIME endTime,
                                       int recordType, boolean queryFlag) {
        LogHelper.d("playback", "time:" + startTime.toString() + "," + endTime.toString(), null);
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);

        if (null == channel) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }

        Device device = DeviceDbManager.getInstance().getDeviceByChannelId(channelId);
        if (null == device) {
            if (eventListener != null) {
                eventListener.onQueryFailed(window, 20001);
            }
            return;
        }

        PlaybackHub.setQueueListener(this);
        RecordFileQueryTask task = new RecordFileQueryTask(window, device, channel, startTime, endTime,
                recordType, this, queryFlag, null);
        synchronized (taskLock) {
            runningTasks.put(Integer.valueOf(window), task);
        }
        task.execute();
    }

    /**
     * Converts both times to epoch seconds for a DirectPBCamera and starts playback at once; with
     * no playWindow it reports result -1 for operation 0 instead.
     */
    public void addPlaybackCamera(int window, Device device, int channelId, NET_TIME startTime,
                                  NET_TIME endTime, int recordType) {
        if (playWindow == null) {
            if (eventListener != null) {
                eventListener.onPlayerResult(window, -1, 0);
            }
            return;
        }

        DirectPBCamera camera = new DirectPBCamera();
        camera.loginParam = LoginModule.instance().getLoginParam(device);
        camera.channel = channelId;
        camera.streamType = recordType;
        camera.beginTime = TimeUtils.toEpochSeconds(startTime);
        camera.endTime = TimeUtils.toEpochSeconds(endTime);
        playWindow.addCamera(window, camera);
        startPlay(window);
    }

    /**
     * Outside frame-step mode: status 0 is paused (reported as 2) and status 2 is resumed
     * (reported as 0). Status 1 is restarted, through onReplayRequest for an RTSPCamera or
     * startPlay otherwise, with audio reattached if enabled. Any other status is reported as 1. In
     * frame-step mode it first returns to continuous play and restarts when status is 1.
     */
    public void togglePlayback(int window) {
        if (this.playWindow == null || this.playWindow.getCamera(window) == null) {
            return;
        }

        int status = playWindow.getPlayerStatus(window);
        int result = 1;

        // A window that was never stepped has no framePlay flag, which counts as false.
        boolean freamPlay = playWindow.getFlag(window, "framePlay") != null ? (Boolean) playWindow.getFlag(window, "framePlay"): false;
        if (!freamPlay) {
            if (status == 0) {
                pauseWindow(window);
                result = 2;
            } else if (status == 2) {
                resumeWindow(window);
                result = 0;
            } else if (status == 1) {
                if (playWindow.getCamera(window) instanceof RTSPCamera) {
                    LogHelper.d("blue", "paas replay", null);
                    eventListener.onReplayRequest(window);
                } else {
                    startPlay(window);
                }

                if (audioEnabled) {
                    playWindow.playAudio(window);
                }
                result = 0;
            }
        } else {
            exitFramePlay(window);
            if (status == 1) {
                startPlay(window);
                if (audioEnabled) {
                    playWindow.playAudio(window);
                }
            }
            result = 0;
        }

        if(eventListener != null) {
            eventListener.onPlayStateChanged(window, result);
        }
    }

    /**
     * Acts only when status is not 1. It advances one frame and marks the window as frame
     * stepping, so later toggle, speed and seek calls leave that mode first. It then hides the
     * speed icon and reports state 2.
     */
    public void stepForward(int window) {
        if (this.playWindow == null || !playWindow.isCameraExist(window))
            return;

        if (playWindow.getPlayerStatus(window) != 1) {
            this.playWindow.playNextFrame(window);
            this.playWindow.addFlag(window, "framePlay", true);

            this.updateSpeedIcon(window, 2, 1.0f);
            if(this.eventListener != null)
                this.eventListener.onPlayStateChanged(window, 2);
        }
    }

    /**
     * Switches back to continuous frames only when the flag is true; otherwise it does nothing.
     */
    private void exitFramePlay(int window) {
        Boolean flag = (Boolean) this.playWindow.getFlag(window, "framePlay");
        if (flag != null && flag.booleanValue()) {
            this.playWindow.playContinuousFrame(window);
            this.playWindow.addFlag(window, "framePlay", false);
        }
    }

    /**
     * fishEyeEnabled is a single flag for the whole controller, not one per window. Turning it on
     * happens only if enableFishEye returns true; the window's zoom is then reset, EZoom disabled
     * and the window maximized. Turning it off restores EZoom and resumes the window. The listener
     * is told the resulting state even when enabling fails.
     */
    public void toggleFishEye(int curWin) {
        if (this.playWindow == null || !playWindow.isStreamPlayed(curWin))
            return;

        if (fishEyeEnabled) {
            this.playWindow.disableFishEye(curWin);
            this.playWindow.enableEZoom(curWin);
            this.playWindow.resumeWindow(curWin);
            this.fishEyeEnabled = false;
        } else if (this.playWindow.enableFishEye(curWin)) {
            this.playWindow.setIdentity(curWin);
            this.playWindow.disableEZoom(curWin);
            this.playWindow.maximizeWindow(curWin);
            this.fishEyeEnabled = true;
        }

        if (eventListener != null) {
            eventListener.onFishEyeChanged(fishEyeEnabled);
        }
    }

	/**
	 * Works on the selected window; passing false lets stopAllWindows skip resuming a window it is
	 * about to stop.
	 */
	public void disableSelectedFishEye(boolean resume) {
		int curWin = this.playWindow.getSelectedWindowIndex();
		if(this.fishEyeEnabled) {
			this.playWindow.disableFishEye(curWin);
			this.playWindow.enableEZoom(curWin);
            if(resume)
			    this.playWindow.resumeWindow(curWin);
			this.fishEyeEnabled = false;
			if(this.eventListener != null)
                this.eventListener.onFishEyeChanged(this.fishEyeEnabled);
		}
	}

    /**
     * Leaves frame-step mode, then doubles or halves the speed within 0.125 to 8. From 4, increase
     * gives 8; at 8 it stays 8; from 0.125, decrease stays 0.125. Nothing changes unless the
     * stream is playing and status is not 1. A window with status 2 is resumed after the change.
     */
    public void changePlaySpeed(int window, boolean increase, String speedText) {
        if (this.playWindow == null || !playWindow.isCameraExist(window))
            return;

        this.exitFramePlay(window);
        if (this.playWindow.isStreamPlayed(window) &&
                this.playWindow.getPlayerStatus(window) != 1) {
            float playSpeed = this.playWindow.getPlaySpeed(window);
            if (increase) {
                if (playSpeed * 2.0f <= 8.0f) {
                    playSpeed *= 2.0f;
                }
            } else if (playSpeed / 2.0f >= 0.125f) {
                playSpeed /= 2.0f;
            }
            this.playWindow.setPlaySpeed(window, playSpeed);

            // Label examples: speed 0.25 gives 1/speed = 4, so "1/4X "; speed 2 gives "2X "; speed
            // 1 gives an empty prefix.
            String label = "";
            if (1.0f / playSpeed > 1.0f)
                label = "1/" + (int) (1.0f / playSpeed) + "X ";
            else if (playSpeed > 1.0f)
                label = (int) playSpeed + "X ";
            this.playWindow.setToolbarText(window, label + speedText);

            this.updateSpeedIcon(window, 2, playSpeed);
            if(this.eventListener != null)
                this.eventListener.onPlayStateChanged(window, 0);
            if (playWindow.getPlayerStatus(window) == 2) {
                resumeWindow(window);
            }
        }
    }

    /**
     * Each drawable is registered under a string key, then shown by that key. Speed 1 hides the
     * icon. A speed outside the listed values leaves the icon visible with whatever image it
     * already had.
     */
    public void updateSpeedIcon(int window, int icon, float speed) {
        this.playWindow.setToolbarImageVisible(window, icon, View.VISIBLE);
        if (speed == 1.0f) {
            this.playWindow.setToolbarImageVisible(window, icon, View.GONE);
        } else if (speed == 0.5f) {
            this.playWindow.setToolbarImage("R.drawable.playback_1_2x_h", R.drawable.playback_1_2x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_1_2x_h");
        } else if (speed == 0.25f) {
            this.playWindow.setToolbarImage("R.drawable.playback_1_4x_h", R.drawable.playback_1_4x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_1_4x_h");
        } else if (speed == 0.125f) {
            this.playWindow.setToolbarImage("R.drawable.playback_1_8x_h", R.drawable.playback_1_8x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_1_8x_h");
        } else if (speed == 2.0f) {
            this.playWindow.setToolbarImage("R.drawable.playback_2x_h", R.drawable.playback_2x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_2x_h");
        } else if (speed == 4.0f) {
            this.playWindow.setToolbarImage("R.drawable.playback_4x_h", R.drawable.playback_4x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_4x_h");
        } else if (speed == 8.0f) {
            this.playWindow.setToolbarImage("R.drawable.playback_8x_h", R.drawable.playback_8x_h);
            this.playWindow.showToolbarImage(window, icon, "R.drawable.playback_8x_h");
        }
    }

    /**
     * Leaves frame-step mode first. Status 1 restarts playback (with audio if enabled) before
     * seeking; status 2 seeks and then resumes; other statuses just seek. The listener always
     * hears state 0.
     */
    public void seekToTime(int window, long timestamp) {
        if (this.playWindow == null || this.playWindow.getCamera(window) == null) {
            return;
        }

        this.exitFramePlay(window);
        int status = playWindow.getPlayerStatus(window);
        if (status == 1) {
            startPlay(window);
            if (audioEnabled) {
                playWindow.playAudio(window);
            }

            // In the synchronous mode, a window restarted here is not sought afterwards.
            if (playMode == PLAY_MODE_NORMAL) {
                seekWindow(window, new Time(timestamp));
            }
        } else {
            seekWindow(window, new Time(timestamp));
        }

        if (status == 2) {
            resumeWindow(window);
        }

        if (this.eventListener != null) {
            this.eventListener.onPlayStateChanged(window, 0);
        }
    }

	/**
	 * Expects records in ascending time order. With records 100–200 and 300–400: 50 gives 100, 150
	 * gives 150, 250 gives 300, and 450 gives -1. A null cell or an empty list also gives -1.
	 */
	public long findNearestRecordTime(long timestamp, PlaybackWindowState cell) {
		if (cell == null)
			return -1;
		List<NET_RECORDFILE_INFO> records = cell.getRecords();
		if ((records == null) || (records.size() == 0))
			return -1;

		if (timestamp < TimeUtils.toEpochSeconds(records.get(0).starttime))
		{
			timestamp = TimeUtils.toEpochSeconds(records.get(0).starttime);
			return timestamp;
		}

		if (timestamp > TimeUtils.toEpochSeconds(records.get(records.size() - 1).endtime))
			return -1;

		for (int i = 0; i < records.size(); i++)
		{
			NET_RECORDFILE_INFO curInfo = records.get(i);
			// A timestamp exactly equal to a record's end still counts as inside that record,
			// since both bounds are inclusive.
			if ((timestamp < TimeUtils.toEpochSeconds(curInfo.starttime)) || (timestamp > TimeUtils.toEpochSeconds(curInfo.endtime))) {
                if(i < records.size() - 1) {
                    NET_RECORDFILE_INFO nextFileInfo = records.get(i + 1);
                    if((timestamp > TimeUtils.toEpochSeconds(curInfo.endtime)) && (timestamp < TimeUtils.toEpochSeconds(nextFileInfo.starttime)))
                        return  TimeUtils.toEpochSeconds(nextFileInfo.starttime);
                }
                continue;
            }

			return timestamp;
		}
		return -1;
	}

    /**
     * The play, pause, resume and seek helpers share one rule. Normal mode calls the async
     * variant, whose outcome comes back through the base callbacks. Other modes call the
     * synchronous variant and report its return code to onPlayerResult, tagged 0, 2, 3 or 4
     * respectively.
     */
    private void startPlay(int window) {
        if (playMode == PLAY_MODE_NORMAL) {   //正常播放模式
            playWindow.playAsync(window);
        } else {
            int ret = playWindow.play(window);
            if (eventListener != null) {
                eventListener.onPlayerResult(window, ret, 0);
            }
        }
    }

    public void pauseWindow(int window) {
        if (playMode == PLAY_MODE_NORMAL) {   //正常播放模式
            playWindow.pauseAsync(window);
        } else {
            int ret = playWindow.pause(window);
            if (eventListener != null) {
                eventListener.onPlayerResult(window, ret, 2);
            }
        }
    }

    private void resumeWindow(int window) {
        if (playMode == PLAY_MODE_NORMAL) {   //正常播放模式
            playWindow.resumeAsync(window);
        } else {
            int ret = playWindow.resume(window);
            if (eventListener != null) {
                eventListener.onPlayerResult(window, ret, 3);
            }
        }
    }

    private void seekWindow(int window, Time time) {
        if (playMode == PLAY_MODE_NORMAL) {   //正常播放模式
            playWindow.seekAsync(window, time);
        } else {
            int ret = playWindow.seek(window, time);
            if (eventListener != null) {
                eventListener.onPlayerResult(window, ret, 4);
            }
        }
    }

    /**
     * Cancels and forgets the window's query task before the base class resets the window, then
     * clears its speed icon and reports it stopped with state 1.
     */
    @Override
    public void showNormal(int winIndex, String title) {
        synchronized (taskLock) {
            if (runningTasks.containsKey(winIndex)) {
                RecordFileQueryTask task = runningTasks.get(winIndex);
                task.cancel(true);  //中断任务
                runningTasks.remove(winIndex);
            }
        }

        super.showNormal(winIndex, title);
        this.updateSpeedIcon(winIndex, 2, 1.0f);
        if(eventListener != null) {
            eventListener.onWindowStopped(winIndex);
            eventListener.onPlayStateChanged(winIndex, 1);
        }
    }

    /**
     * Cancels all queries and turns fisheye off without resuming before the base stop. It then
     * clears speed icons for the current page only; for example, page 1 with 4 cells per page
     * covers indices 4 to 7. Index -1 tells the listener that all windows are affected.
     */
    @Override
    public void stopAllWindows() {
        cancelAllTasks();
        if(fishEyeEnabled)
            disableSelectedFishEye(false);

        super.stopAllWindows();
        int page = playWindow.getCurrentPage();

        for (int i = page * playWindow.getPageCellNumber(); i < page * playWindow.getPageCellNumber() + playWindow.getPageCellNumber(); i++) {
            updateSpeedIcon(i, 2, 1.0f);
        }
        if (eventListener != null) {
            eventListener.onWindowStopped(-1);
            eventListener.onPlayStateChanged(-1, 1);
        }
    }

    /**
     * Open requests are forwarded only when neither flag is set, and opening is raised so repeated
     * taps are dropped. Replay is handled here through togglePlayback; refresh and lock go to the
     * listener.
     */
    @Override
    public void onControlClick(int actIndex, IWindowListener.ControlType controlType) {
        if (controlType == IWindowListener.ControlType.Control_Open) {  //这个是播放控制按钮
            if (!busy && (opening == false)) {
                opening = true;
                if (eventListener != null) {
                    eventListener.onOpenRequest(actIndex);
                }
            }
        } else if (controlType == IWindowListener.ControlType.Control_Reflash) {
            if (eventListener != null) {
                eventListener.onRefresh(actIndex);
            }
        } else if (controlType == IWindowListener.ControlType.Control_Replay) {
            togglePlayback(actIndex);
        } else if (controlType == IWindowListener.ControlType.Control_Lock) {
            if (eventListener != null) {
                eventListener.onLockClick(actIndex);
            }
        }
    }

    /**
     * Toolbar button 0 flashes while the window is zoomed past 1.0 and stops once it is back at
     * 1.0 or below.
     */
    @Override
    public void onEZooming(int actIndex, float scale) {
        super.onEZooming(actIndex, scale);
        if (playWindow == null)
            return;
        if (scale <= 1.0f) {
            playWindow.stopToolbarBtnFlash(actIndex, 0, IWindowComponent.FlashMode.Normal);
        } else {
            playWindow.startToolbarBtnFlash(actIndex, 0, IWindowComponent.FlashMode.Normal);
        }
    }

    /**
     * Window dragging is not reported while fisheye is on or busy is set.
     */
    @Override
    public void onMoveWindowBegin(int window) {
        super.onMoveWindowBegin(window);
        if (this.fishEyeEnabled) return;
        if (this.busy) return;

        if (this.eventListener != null) {
            this.eventListener.onMoveWindowBegin(window);
        }
    }

    @Override
    public void onMovingWindow(int index, float stepX, float stepY) {
        super.onMovingWindow(index, stepX, stepY);
        if (this.eventListener != null) {
            this.eventListener.onMovingWindow(index, stepX, stepY);
        }
    }

    /**
     * The base handler always runs; when a listener is set, its answer decides the return value.
     */
    @Override
    public boolean onMoveWindowEnd(int window, float stepX, float stepY) {
        super.onMoveWindowEnd(window, stepX, stepY);
        return this.eventListener != null ? this.eventListener.onMoveWindowEnd(window, stepX, stepY) : super.onMoveWindowEnd(window, stepX, stepY);
    }

    @Override
    public void onSelectWinIndexChange(int lastIndex, int curIndex) {
        super.onSelectWinIndexChange(lastIndex, curIndex);
        if (eventListener != null) {
            eventListener.onSelectWinIndexChange(lastIndex, curIndex);
        }
    }

    @Override
    public void onWindowSelected(int selectWinIndex) {
        super.onWindowSelected(selectWinIndex);
        if (eventListener != null) {
            eventListener.onWindowSelected(selectWinIndex);
        }
    }

    @Override
    public void onPlayFinished(int actIndex) {
        super.onPlayFinished(actIndex);
        if (eventListener != null) {
            eventListener.onPlaybackFinished(actIndex);
        }
    }

    @Override
    public void onPlayerTime(int actIndex, Time nowtime) {
        super.onPlayerTime(actIndex, nowtime);
        if (eventListener != null) {
            eventListener.onPlayTimeChanged(actIndex, nowtime);
        }
    }

	/**
	 * A double click on a zoomed window resets the zoom and stops the zoom flash; it always
	 * reports the click as handled.
	 */
	@Override
	public boolean onWindowDBClick(int actIndex, int clickType) {
		if(this.playWindow.getScale(actIndex) > 1.0f) {
			playWindow.setIdentity(actIndex);
			playWindow.stopToolbarBtnFlash(actIndex, 0, IWindowComponent.FlashMode.Normal);
		}
		return true;
	}

    /**
     * On success, the span runs from the first record's start to the last record's end. If that
     * start is later than the end, the list is taken as descending and the other two endpoints are
     * used. The span becomes timeline state under the "winCell" flag, and playback starts. On
     * failure, ret goes to onQueryFailed.
     */
    @Override
    public void onRecordFilesQueried(int ret, int winIndex, Device device, ChannelInfo channel,
                                     List<NET_RECORDFILE_INFO> records, int recordType, int streamType,
                                     boolean playback, String password, long phone) {
        if ((ret == 0) && (records != null) && (records.size() > 0)) {
            NET_TIME st = records.get(0).starttime;
            NET_TIME et = records.get(records.size() - 1).endtime;
            if (TimeUtils.compareNetTime(st, et) > 0) {
                st = records.get(records.size() - 1).starttime;
                et = records.get(0).endtime;
            }
            Date sdt = TimeUtils.toDate(st);
            Date edt = TimeUtils.toDate(et);

            PlaybackWindowState cell = new PlaybackWindowState();
            cell.setStartTime(TimeUtils.toDayStartDate(st));    //与时间条一致标准0点开始
            cell.setRecords(records);
            // Seconds from midnight to the first record; for example, 08:00:00 gives 28800.
            cell.setTimeOffset((sdt.getTime() - cell.getStartTime().getTime()) / 1000f);
            long intervalSeconds = (edt.getTime() - sdt.getTime()) / 1000;
            intervalSeconds = intervalSeconds == 0 ? 1 : intervalSeconds;   //防止出现0导致除零异常
            // Time bar pixels per second of recording; for example, 08:00 to 10:00 is 7200
            // seconds, giving timeBarWidth / 7200.
            cell.setSpeed(DateSeekBar.timeBarWidth / ((float) intervalSeconds));
            this.playWindow.addFlag(winIndex, "winCell", cell);
            this.addPlaybackCamera(winIndex, device, channel.getChannelNum(), st, et, recordType);
        } else {
            if (eventListener != null) {
                eventListener.onQueryFailed(winIndex, ret);
            }
        }

        // Runs on both success and failure, so the window stops counting as having a running
        // query.
        synchronized (taskLock) {
            runningTasks.remove(Integer.valueOf(winIndex));
        }
    }

    /**
     * With an empty queue, it clears the hub's queue listener and stops. Otherwise it starts the
     * head request, choosing the database path when channelId is 1000000 or more and the cache
     * path otherwise, then removes that head.
     */
    @Override
    public void playNextFromQueue() {
        if (pendingTasks.size() == 0) {
            PlaybackHub.clearQueueListener();
            return;
        }

        int channelId = pendingTasks.get(0).channelId;
        if (channelId >= 1000000) {
            startPlaybackFromDb(pendingTasks.get(0).window, channelId, pendingTasks.get(0).startTime, pendingTasks.get(0).endTime, pendingTasks.get(0).recordType,
                    pendingTasks.get(0).queryFlag, ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getAccountCustomProvider().getUsername(3));
        } else {
            startPlaybackFromCache(pendingTasks.get(0).window, channelId, pendingTasks.get(0).startTime, pendingTasks.get(0).endTime, pendingTasks.get(0).recordType,
                    pendingTasks.get(0).queryFlag);
        }
        pendingTasks.remove(0);
    }
}

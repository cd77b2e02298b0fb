/*
 * Drives a PlayWindow grid of video cells: it switches each cell's overlay controls and toolbar
 * text between display states, takes single or timed burst snapshots to external storage, starts
 * and stops recordings, and toggles audio on a chosen window. It implements PlayWindowCallback,
 * LoginListener, IPlayerEventListener and IWindowListener, relays several events to an optional
 * second PlayWindowCallback set as listener, and leaves most window-gesture events empty.
 * Stream-start, stream-played and resolution events also write per-channel statistics, keyed by
 * device IP and channel id, into an application-wide map. The constructor registers with
 * LoginModule and release2 unregisters, and setPlayWindow must be called before any method that
 * uses playWindow without a null check.
 */
package com.mm.android.direct.cctv.playcontrol;

import android.os.Environment;

import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.P2pInfo;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.login.LoginListener;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PlayWindowControl implements PlayWindowCallback, LoginListener,
		IPlayerEventListener, IWindowListener {

	/**
	 * Null until setPlayWindow is called; the show and record methods check it, while
	 * setWindowState, getWindowChannel, getSelectedChannel and the stream callbacks dereference it
	 * directly.
	 */
	protected PlayWindow playWindow;
	private MusicTool musicTool;
	/**
	 * True while a burst snapshot timer runs; snapshotOrStartTimer ignores every request while it
	 * is set, and SnapshotTask tears itself down on the first tick after it is cleared.
	 */
	private boolean timerActive = false;
	/**
	 * Created together with timerTask in startSnapshotTimer, and cancelled and nulled together by
	 * SnapshotTask.run or stopSnapshotTimer, whichever runs first.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Optional receiver of relayed events; every use is null-checked, and release2 clears it.
	 */
	private PlayWindowCallback listener;
	/**
	 * Changed only by toggleAudio; while true, showPlaying and onSelectWinIndexChange start audio
	 * on the selected window.
	 */
	protected boolean audioEnabled = false;
	private String fileNamePrefix = "";
	/**
	 * Only the value "door" changes behaviour: it routes snapshots into the snapshot/door folder
	 * instead of snapshot.
	 */
	private String snapshotScene = "";
	/**
	 * Overwritten by each new SnapshotTask with the window index of the most recent burst.
	 */
	public int currentChannel = 0;

	/**
	 * setWindowState maps each value to overlay visibility; NORMAL and NONE hide the render
	 * surface, and the other states show it.
	 */
	public enum WIN_STATES {
		NORMAL, PROGRESS, REFRESH, REPLAY, PLAYING, NONE, LOCK
	};

	/**
	 * Registers this instance as a LoginModule listener at construction; release2 removes it
	 * again, so each instance stays registered until release2 runs.
	 */
	protected PlayWindowControl() {
		LoginModule.getInstance().addListener(this);
	}

	/**
	 * Clears the listener and sound player and unregisters from LoginModule; it does not stop a
	 * running snapshot timer or touch playWindow.
	 */
	protected void release2(){
		listener = null;
		musicTool= null;
		LoginModule.getInstance().removeListener(this);
	}

	/**
	 * 设置PlayWindow。
	 * 
	 * @param win
	 */
	public void setPlayWindow(PlayWindow win) {
		this.playWindow = win;
	}

	/**
	 * 设置callback。
	 * 
	 * @param listener
	 */
	public void setListener(PlayWindowCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置SNAP文件名前缀。
	 * 
	 * @param prefix
	 */
	public void setFileNamePrefix(String prefix) {
		this.fileNamePrefix = prefix;
	}

	/**
	 * 设置SNAP场景。
	 * 
	 * @param scene
	 */
	public void setSnapshotScene(String scene) {
		this.snapshotScene = scene;
	}

	public void setMusicTool(MusicTool tool) {
		this.musicTool = tool;
	}

	/**
	 * 设置窗体状态。
	 * 
	 * @param state
	 * @param index
	 * @param title
	 */
	public void setWindowState(WIN_STATES state, int index, String title) {
		// A title may carry a suffix after "&&": for "Cam1&&12" the toolbar gets only "Cam1",
		// while the cell tag becomes "Cam1&&12", and for "a&&b&&c" the tag is "a&&b". A null title
		// skips the tag update and the toolbar text update in every state; PROGRESS clears the
		// text regardless.
		String[] array = null;
		if (title != null) {
			array = title.split("&&");
			title = array[0];
		}
		// An index with no cell window ends the call without any change; playWindow itself must
		// already be non-null, since it is not checked here.
		if (playWindow.getWindow(index) == null) {
			return;
		}
		if (title != null && array.length > 1) {
			((CellWindow) playWindow.getWindow(index)).setTag(title + "&&"
					+ array[1]);
		}

		// Each case shows at most one overlay control (open, refresh, progress, replay or lock)
		// and hides the others it names; PROGRESS ignores the title and clears the toolbar text,
		// and REPLAY leaves the toolbar as it was.
		switch (state) {

		case NORMAL:
			// 正常的打开状态。
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).showOpenBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.hidePlayRander(index);
			break;
		case REFRESH:
			// 窗口中找不到该被选中通道的流，显示刷新。
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).showRefreshBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.showPlayRander(index);
			break;
		case PROGRESS:
			// 打开流的等待状态。包括缓冲等待
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).showWaitProgress();
			playWindow.cleanToolbarText(index);
			playWindow.showPlayRander(index);
			break;
		case REPLAY:
			// 流播放完成。
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).showReplayBtn();
			playWindow.showPlayRander(index);
			break;
		case LOCK:
			// 锁定状态。
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).showLockBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.showPlayRander(index);
			break;
		case PLAYING:
			// 流播放正常。
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).hideReplayBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.showPlayRander(index);
			break;
		// Unlike NORMAL, NONE shows no open button, which leaves an empty cell with only its
		// toolbar text.
		case NONE:
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideOpenBtn();
			playWindow.getWindow(index).hideLockBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.hidePlayRander(index);
			break;
		// Repeats the NORMAL branch; every WIN_STATES constant already has its own case above.
		default:
			// 正常的打开状态。
			playWindow.getWindow(index).hideWaitProgress();
			playWindow.getWindow(index).hideRefreshBtn();
			playWindow.getWindow(index).hideHelpBack();
			playWindow.getWindow(index).hideReplayBtn();
			playWindow.getWindow(index).hideLockBtn();
			playWindow.getWindow(index).showOpenBtn();
			if (title != null) {
				playWindow.setToolbarText(index, title);
			}

			playWindow.hidePlayRander(index);
			break;
		}
	}

	/**
	 * 显示play状态。
	 * 
	 * @param index
	 * @param title
	 */
	public void showPlaying(int index, String title) {
		if (playWindow != null) {
			// Audio is restarted only when audio is enabled and this cell is the selected one; the
			// cell then switches to PLAYING and enableEZoom is called on it.
			if (audioEnabled && index == playWindow.getSelectedWindowIndex()) {
				playWindow.playAudio(index);
			}
			setWindowState(WIN_STATES.PLAYING, index, title);
			playWindow.enableEZoom(index);
		}
	}

	/**
	 * 显示刷新状态。
	 * 
	 * @param index
	 * @param title
	 */
	public void showRefresh(int index, String title) {
		if (playWindow != null) {
			setWindowState(WIN_STATES.REFRESH, index, title);
		}
	}

	/**
	 * 显示刷新状态。
	 * 
	 * @param index
	 * @param title
	 * @param code
	 */
	public void showRefreshWithCode(int index, String title, int code) {
		if (playWindow != null) {
			// Appends the code so that setWindowState tags the cell: showRefreshWithCode(2,
			// "Cam1", 5) shows "Cam1" in the toolbar and tags window 2 with "Cam1&&5".
			setWindowState(WIN_STATES.REFRESH, index, title + "&&" + code);
		}
	}

	/**
	 * 显示Normal状态。
	 * 
	 * @param index
	 * @param title
	 */
	public void showNormal(int index, String title) {
		if (playWindow != null) {
			// Unlike stopAndRefresh, this also calls removeCamera and ends in NORMAL with the open
			// button rather than in REFRESH.
			playWindow.stopAsync(index);
			playWindow.stopRecord(index);
			// 只关闭当前窗口的录像和音频。
			playWindow.removeCamera(index);
			playWindow.stopAudio(index);
			setWindowState(WIN_STATES.NORMAL, index, title);
		}
	}

	/**
	 * 停止播放，显示刷新。
	 * 
	 * @param index
	 * @param title
	 */
	public void stopAndRefresh(int index, String title) {
		// Acts only when a camera is bound, keeps that camera bound unlike showNormal, and ends in
		// REFRESH.
		if (playWindow != null && playWindow.getCamera(index) != null) {
			playWindow.stopAsync(index);
			playWindow.stopRecord(index);
			// 只关闭当前窗口的录像和音频。
			playWindow.stopAudio(index);
			setWindowState(WIN_STATES.REFRESH, index, title);
		}
	}

	/**
	 * 关闭所有窗口的音频，并关闭流。
	 */
	public void stopAllWindows() {
		if (playWindow != null) {
			// Only audio and cameras are cleared; the overlay state of each cell is left
			// unchanged.
			playWindow.closeAllAudio();
			playWindow.clearCameras();
		}
	}

	/**
	 * 截图，或者按模式每秒连续截图。
	 * 
	 * @param snapMode
	 * @param index
	 */
	public void snapshotOrStartTimer(int snapMode, int index) {
		// While a burst runs, single and burst requests alike are ignored. A positive snapMode
		// starts a burst, and zero or a negative value takes one snapshot immediately.
		if (timerActive == false) {
			if (snapMode > 0) {
				startSnapshotTimer(snapMode, index);
			} else {
				takeSnapshot(index);
			}
		}
	}

	/**
	 * 截图。
	 * 
	 * @param index
	 */
	private void takeSnapshot(int index) {
		// 门口机场景存到snapshot/door，其他存到snapshot。
		if (playWindow != null && playWindow.isStreamPlayed(index)) {
			// Nothing happens and no callback is sent when playWindow is null or the cell's stream
			// is not playing; only the unmounted-storage case and the snapShot outcome reach the
			// listener. When the call comes from SnapshotTask, these callbacks run on the Timer
			// thread.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The timestamp has one-second resolution, so the file is named prefix +
				// yyyyMMddHHmmss + ".jpg" under snapshot/ or snapshot/door/.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date curDate = new Date();
				String str = formatter.format(curDate);
				String snapshotPath = "";
				if ("door".equals(snapshotScene)) {
					snapshotPath = StorageUtils.getExternalStoragePath()
							+ "/snapshot/door/" + fileNamePrefix + str + ".jpg";
				} else {
					snapshotPath = StorageUtils.getExternalStoragePath()
							+ "/snapshot/" + fileNamePrefix + str + ".jpg";
				}
				// A return of 1 counts as success: it plays a sound through musicTool if one is
				// set, and records the path under the window's "snapshotPath" flag.
				if (playWindow.snapShot(index, snapshotPath) == 1) {
					// 截图成功。
					if (musicTool != null) {
						musicTool.play(0, 0);
					}
					playWindow.addFlag(index, "snapshotPath", snapshotPath);
					// 如果有回调通知。
					if (listener != null) {
						listener.onSnapshotResult(true,
								R.string.preview_snapshot_failed);
					}
				} else {
					if (listener != null) {
						listener.onSnapshotResult(false,
								R.string.preview_snapshot_failed);
					}
				}

			} else if (listener != null) {
				listener.onSnapshotResult(false,
						R.string.common_msg_no_sdcard);
			}
		}
	}

	/**
	 * 保存缩略图。
	 * 
	 * @param index
	 * @param deviceSN
	 * @param channelID
	 */
	public void saveThumbnail(int index, String deviceSN, int channelID) {
		if (playWindow != null && playWindow.isStreamPlayed(index)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The name depends only on the device serial and channel, e.g. "ABC_3.jpg" for
				// serial "ABC" and channel 3, so each call for that channel targets the same path;
				// the snapShot result is ignored and no callback is sent.
				String str = deviceSN + "_" + channelID;
				String snapshotPath = StorageUtils.getExternalStoragePath()
						+ "/snapshot/thumb/" + str + ".jpg";
				playWindow.snapShot(index, snapshotPath);
			}
		}
	}

	/**
	 * 开始抓拍计时器。
	 * 
	 * @param snapMode
	 * @param index
	 */
	private void startSnapshotTimer(int snapMode, int index) {
		// The timerTask == null check keeps a second timer from starting. A burst starts only on a
		// playing stream, and fixed-rate scheduling with zero delay takes the first snapshot at
		// once and then one per second.
		if (playWindow != null && playWindow.isStreamPlayed(index)
				&& timerTask == null) {
			timerActive = true;
			timer = new Timer();
			timerTask = new SnapshotTask(snapMode, index);
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
		}
	}

	/**
	 * 定时任务。
	 */
	private class SnapshotTask extends TimerTask {
		/**
		 * Runs on the Timer's background thread and shares timer, timerTask, timerActive and
		 * currentChannel with the outer class.
		 */
		int tickCount = 0;
		int maxTicks = 0;
		int channel = 0;

		public SnapshotTask(int snapMode, int index) {
			channel = index;
			currentChannel = index;
			// 模式1连拍3张，模式2连拍5张。
			switch (snapMode) {
			// Mode 1 gives maxTicks 3 and mode 2 gives 5; any other positive mode leaves maxTicks
			// at 0, so the first run stops the timer without taking a snapshot.
			case 1:
				maxTicks = 3;
				break;
			case 2:
				maxTicks = 5;
				break;
			default:
				break;
			}
		}

		@Override
		public void run() {
			// Each tick takes one snapshot until tickCount reaches maxTicks: mode 1 snapshots at 0
			// s, 1 s and 2 s, then cancels on the tick at 3 s. If timerActive was cleared
			// elsewhere, the next tick does the same cleanup without a snapshot.
			if (timerActive == true) {
				if (tickCount >= maxTicks) {
					tickCount = 0;
					maxTicks = 0;
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timerActive = false;
				} else {
					takeSnapshot(channel);
					tickCount++;
				}
			} else {
				tickCount = 0;
				maxTicks = 0;
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timerActive = false;
			}
		}
	}

	/**
	 * 停止抓拍。
	 */
	public void stopSnapshotTimer() {
		// The flag is cleared first, so a task run that has already started takes the cleanup path
		// instead of another snapshot.
		timerActive = false;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 开启定时录像功能。
	 * 
	 * @param channelID
	 * @param filePrefix
	 * @param toolbarFlag
	 * @return
	 */
	public int startTimedRecord(int channelID, String filePrefix,
			int toolbarFlag) {
		// Returns -1 when playWindow is null or a storage check fails; otherwise it returns the
		// startRecordEx result, where 1 means success. The checks run in order, storage mounted
		// and then enough space, and each has its own failure message.
		int ret = -1;
		if (playWindow != null) {
			// 检查sd卡是否存在
			if (!StorageUtils.isExternalStorageMounted()) {
				if (listener != null) {
					listener.onRecordResult(channelID, false,
							R.string.common_msg_no_sdcard);
				}
			} else if (!StorageUtils.hasEnoughStorage()) {
				// 检查sd卡空间是否足够
				if (listener != null) {
					listener.onRecordResult(channelID, false,
							R.string.common_msg_sdcard_full);
				}
			} else {
				String[] fileNames = StorageUtils
						.buildRecordFileNames(filePrefix);
				// A frame is saved to fileNames[1] before recording into fileNames[0] with the
				// current free space passed along. The frame path is kept as "recordSnapshotPath"
				// only on success, and any non-1 result is reported with the storage-full message.
				playWindow.snapShot(channelID, fileNames[1]);
				playWindow.reLoadReocordResource(channelID);
				long lAvailableSize = StorageUtils.getAvailableStorageSize();
				ret = playWindow.startRecordEx(channelID, fileNames[0], 0,
						lAvailableSize);
				if (ret == 1) {
					playWindow
							.startToolbarBtnFlash(channelID, toolbarFlag,
									IWindowComponent.FlashMode.Normal);
					playWindow.addFlag(channelID, "recordSnapshotPath",
							fileNames[1]);
					if (listener != null) {
						listener.onRecordResult(channelID, true, 0);
					}
				} else {
					if (listener != null) {
						listener.onRecordResult(channelID, false,
								R.string.common_msg_sdcard_full);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 开启录像功能。
	 * 
	 * @param channelID
	 * @param filePrefix
	 * @param toolbarFlag
	 * @return
	 */
	public int startRecord(int channelID, String filePrefix, int toolbarFlag) {
		int ret = -1;
		if (playWindow != null) {
			// 检查sd卡是否存在
			if (!StorageUtils.isExternalStorageMounted()) {
				if (listener != null) {
					listener.onRecordResult(channelID, false,
							R.string.common_msg_no_sdcard);
				}
			} else if (!StorageUtils.hasEnoughStorage()) {
				// 检查sd卡空间是否足够
				if (listener != null) {
					listener.onRecordResult(channelID, false,
							R.string.common_msg_sdcard_full);
				}
			} else {
				// Same flow as startTimedRecord, but the names come from buildMp4FileNames and
				// playWindow.startRecord(channelID, name, 1) is used instead of startRecordEx with
				// the free space.
				String[] fileNames = StorageUtils.buildMp4FileNames(filePrefix);
				playWindow.snapShot(channelID, fileNames[1]);
				playWindow.reLoadReocordResource(channelID);

				ret = playWindow.startRecord(channelID, fileNames[0], 1);
				if (ret == 1) {
					playWindow.addFlag(channelID, "recordSnapshotPath",
							fileNames[1]);
					playWindow.startToolbarBtnFlash(channelID, toolbarFlag,
							IWindowComponent.FlashMode.Normal);
					if (listener != null) {
						listener.onRecordResult(channelID, true, 0);
					}
				} else {
					if (listener != null) {
						listener.onRecordResult(channelID, false,
								R.string.common_msg_sdcard_full);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Only playWindow.stopRecord is called; no listener callback is sent from here.
	 */
	public void stopRecord(int channelID, int toolbarFlag) {
		// 停止当前的录像操作。
		if (playWindow != null) {
			playWindow.stopRecord(channelID);
		}
	}

	/**
	 * 切换音频.
	 * 
	 * @param index
	 */
	public void toggleAudio(int index) {
		if (playWindow != null) {
			// Closing all audio first means a toggle to on plays only the given index, and a
			// toggle to off leaves every window silent. The index is not checked for a playing
			// stream, and the new state is reported through onAudioToggled.
			playWindow.closeAllAudio();
			if (audioEnabled) {
				audioEnabled = false;
			} else {
				audioEnabled = true;
				playWindow.playAudio(index);
			}
			if (listener != null) {
				listener.onAudioToggled(audioEnabled);
			}
		}
	}

	/**
	 * 得到某个窗口的channel。
	 * 
	 * @param windowIndex
	 * @return
	 */
	public ChannelInfo getWindowChannel(int windowIndex) {
		ChannelInfo info = null;
		// Returns null when the cell has no camera; a bound camera that is not a DirectBaseCamera
		// makes the cast throw ClassCastException.
		DirectBaseCamera camera = (DirectBaseCamera) playWindow
				.getCamera(windowIndex);
		if (camera == null) {
			return info;
		}
		return getChannelInfo(camera);
	}

	/**
	 * 得到当前被选中窗口的channel。
	 * 
	 * @return
	 */
	public ChannelInfo getSelectedChannel() {
		// Requires setPlayWindow to have been called, since playWindow is dereferenced without a
		// check.
		return getWindowChannel(playWindow.getSelectedWindowIndex());
	}

	/**
	 * 根据camera得到ChannelInfo。
	 * 
	 * @param camera
	 * @return
	 */
	public ChannelInfo getChannelInfo(DirectBaseCamera camera) {
		int channel = camera.channel;
		// 远程回放视频混合通道，换算为负的通道号
		if (camera.streamType == 7) {
			// Channels are grouped by 4 for stream type 7 and by 16 for type 10: type 7 with
			// channel 5 gives -(1+1) = -2, type 10 with channel 5 gives -(0+1) = -1, and other
			// types keep the channel unchanged.
			channel = -(channel / 4 + 1);
		} else if (camera.streamType == 10) {
			channel = -(channel / 16 + 1);
		}
		// The deviceID string must parse as an int or NumberFormatException is thrown; that number
		// and the channel form the ChannelDbManager lookup.
		int devType = Integer.parseInt(camera.loginParam.deviceID);
		return ChannelDbManager.getInstance().getChannel(devType, channel);
	}

	/**
	 * Handlers in this section with empty bodies or fixed return values take no action in this
	 * class.
	 */
	@Override
	public void onControlClick(int windowIndex, IWindowListener.ControlType type) {

	}

	@Override
	public boolean onWindowDBClick(int windowIndex, int cameraCount) {
		return false;
	}

	@Override
	public void onMaximineWindowSize(int windowIndex, int layoutWidth,
			int layoutHeight) {

	}

	@Override
	public void onResumeWindowSize(int windowIndex, int layoutWidth,
			int layoutHeight) {

	}

	@Override
	public boolean onWindowLongPressed(int windowIndex) {
		return false;
	}

	@Override
	public void onSelectWinIndexChange(int oldIndex, int newIndex) {
		// Audio follows the selection only while enabled. The play check and the audio restart
		// both use the newly selected index.
		if (oldIndex != newIndex && playWindow != null && audioEnabled) {
			playWindow.closeAllAudio();
			// If the newly selected window is not playing, all audio stays closed while
			// audioEnabled remains true, so showPlaying starts audio once that window plays.
			if (playWindow
					.isStreamPlayed(playWindow.getSelectedWindowIndex())) {
				playWindow.playAudio(playWindow.getSelectedWindowIndex());
			}
		}
	}

	@Override
	public void onWindowSelected(int windowIndex) {

	}

	@Override
	public void onWindowUnSelected(int windowIndex) {

	}

	@Override
	public void onPageChange(int windowCount, int curPage, int totalPage) {
		// Relayed unchanged to the listener, as onPlayerResult and onRecordStop also are.
		if (listener != null) {
			listener.onPageChange(windowCount, curPage, totalPage);
		}
	}

	@Override
	public void onNoMorePage(boolean flag) {

	}

	@Override
	public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public void onMoveWindowBegin(int windowIndex) {
		if (playWindow == null) {
		}
	}

	@Override
	public void onMovingWindow(int windowIndex, float x, float y) {

	}

	@Override
	public boolean onMoveWindowEnd(int windowIndex, float x, float y) {
		return false;
	}

	@Override
	public void onSwapCell(int fromIndex, int toIndex) {

	}

	@Override
	public void onSlippingBegin(Direction direction) {

	}

	@Override
	public void onSlippingEnd(Direction direction) {

	}

	@Override
	public void onEZoomBegin(int windowIndex) {

	}

	@Override
	public void onEZooming(int windowIndex, float factor) {

	}

	@Override
	public void onEZoomEnd(int windowIndex) {

	}

	@Override
	public void onPTZZoomBegin(int windowIndex) {

	}

	@Override
	public void onPTZZooming(int windowIndex, float factor) {

	}

	@Override
	public void onPTZZoomEnd(int windowIndex, ZoomType zoomMode) {

	}

	@Override
	public void onSplitNumber(int splitNumber, int startIndex, int curPage,
			int totalPage) {

	}

	@Override
	public void onSurfaceCreated(CellWindow window, int windowIndex) {

	}

	@Override
	public void onSurfaceChanged(CellWindow window, int windowIndex) {

	}

	@Override
	public boolean onTranslateBegin(int windowIndex) {
		// Returns true, unlike onTranslateEnd and the long-press handlers, which return false.
		return true;
	}

	@Override
	public void onTranslate(int windowIndex, float vx, float vy) {

	}

	@Override
	public boolean onTranslateEnd(int windowIndex) {
		return false;
	}

	@Override
	public boolean onDirectionEvent(IWindowListener.Direction direction) {
		return false;
	}

	@Override
	public boolean onEvent(IWindowListener.EventType type, String key,
			String value) {
		return false;
	}

	@Override
	public void onPlayerResult(int windowIndex, int message, int msgCount) {

		if (listener != null) {
			listener.onPlayerResult(windowIndex, message, msgCount);
		}
	}

	@Override
	public void onFrameLost(int windowIndex) {

	}

	@Override
	public void onStreamPlayed(int win) {
		// RTSP cameras skip statistics and only notify. Any other camera that is not a
		// DirectBaseCamera, including an empty cell because instanceof is false for null, returns
		// without notifying the listener.
		if (this.playWindow.getCamera(win) instanceof RTSPCamera) {
			if (listener != null) {
				listener.onStreamPlayed(win);
			}
			return;
		}
		// 播放通道统计
		if(!(this.playWindow.getCamera(win) instanceof DirectBaseCamera)){
			return;
		}
		DirectBaseCamera camera = (DirectBaseCamera) this.playWindow
				.getCamera(win);
		if (null == camera) {
			return;
		}
		// Ids of 1000000 and above are excluded from statistics but the listener is still
		// notified; deviceID must parse as an integer.
		int deviceId = Integer.valueOf(camera.loginParam.deviceID);
		// 第三方设备不进行统计
		if(deviceId >= 1000000) {
			if (listener != null) {
				listener.onStreamPlayed(win);
			}
			return;
		}
		ChannelInfo channelInfo = getChannelInfo(camera);
		// If either the device or the channel lookup finds nothing, the listener is notified
		// without recording any statistics.
		Device device = DeviceDbManager.getInstance().getDeviceById3(deviceId);
		if (null == channelInfo || null == device) {
			if (listener != null) {
				listener.onStreamPlayed(win);
			}
			return;
		}
		int deviceType = device.getDeviceType();

		// Only device types 0 and 4 are recorded; other types go straight to the notification.
		if(deviceType == 0 || deviceType == 4){
			// 记录该通道的播放时间
			HashMap<String, HashMap<Integer, P2pInfo>>  deviceChannelMap = MyApplication.getInstance().getDeviceChannelMap();
			HashMap<Integer, P2pInfo> p2pInfos;
			if(deviceChannelMap.get(device.getIp()) == null){
				p2pInfos = new HashMap<Integer, P2pInfo>();
			}else{
				p2pInfos = deviceChannelMap.get(device.getIp());
			}
			P2pInfo p2pInfo;
			if(p2pInfos.get(channelInfo.getChannelId()) == null){
				p2pInfo = new P2pInfo();
			}else{
				p2pInfo = p2pInfos.get(channelInfo.getChannelId());
			}
			p2pInfo.setStreamEndTime(System.currentTimeMillis());
			p2pInfos.put(channelInfo.getChannelId(), p2pInfo);
			// Putting both maps back stores any newly created entries; for existing ones it
			// re-stores the same objects.
			deviceChannelMap.put(device.getIp(), p2pInfos);
		}
		if (listener != null) {
			listener.onStreamPlayed(win);
		}
	}

	@Override
	public void onReceiveData(int windowIndex, int dataCount) {

	}

	@Override
	public void onPlayFinished(int winIndex) {

	}

	@Override
	public void onFileTime(int windowIndex, Time startTime, Time endTime) {

	}

	@Override
	public void onPlayerTime(int windowIndex, Time playTime) {

	}

	@Override
	public void onNetworkDisconnected(int windowIndex) {

	}

	@Override
	public void onBadFile(int windowIndex) {

	}

	@Override
	public void onStreamStartRequest(int windowIndex) {
		// RTSP cameras go straight to PROGRESS and a notification. Any other camera that is not a
		// DirectBaseCamera, or an empty cell, returns with neither the progress state nor the
		// notification.
		if (this.playWindow.getCamera(windowIndex) instanceof RTSPCamera) {
			// 显示progressBar。
			setWindowState(PlayWindowControl.WIN_STATES.PROGRESS, windowIndex,
					null);

			if (listener != null) {
				listener.onStreamStartRequest(windowIndex);
			}
			return;
		}
		// 播放通道统计
		if(!(this.playWindow.getCamera(windowIndex) instanceof DirectBaseCamera)){
			return;
		}
		
		DirectBaseCamera camera = (DirectBaseCamera) this.playWindow
				.getCamera(windowIndex);

		if (null == camera) {
			return;
		}

		int deviceId = Integer.valueOf(camera.loginParam.deviceID);
		// 第三方设备不进行统计
		if(deviceId < 1000000) {
			ChannelInfo channelInfo = getChannelInfo(camera);
			Device device = DeviceDbManager.getInstance().getDeviceById3(deviceId);
			if (null == channelInfo || null == device) {
				// 显示progressBar。
				setWindowState(PlayWindowControl.WIN_STATES.PROGRESS, windowIndex, null);

				if (listener != null) {
					listener.onStreamStartRequest(windowIndex);
				}
				return;
			}
			int deviceType = device.getDeviceType();

			if(deviceType == 0 || deviceType == 4){
				// 记录该通道的开流时间
				HashMap<String, HashMap<Integer, P2pInfo>>  deviceChannelMap = MyApplication.getInstance().getDeviceChannelMap();
				HashMap<Integer, P2pInfo> p2pInfos;
				if(deviceChannelMap.get(device.getIp()) == null){
					p2pInfos = new HashMap<Integer, P2pInfo>();
				}else{
					p2pInfos = deviceChannelMap.get(device.getIp());
				}
				P2pInfo p2pInfo;
				if(p2pInfos.get(channelInfo.getChannelId()) == null){
					p2pInfo = new P2pInfo();
				}else{
					p2pInfo = p2pInfos.get(channelInfo.getChannelId());
				}
				// Same type filter and map handling as onStreamPlayed, but stamping the start time
				// instead.
				p2pInfo.setStreamStartTime(System.currentTimeMillis());
				p2pInfos.put(channelInfo.getChannelId(), p2pInfo);
				deviceChannelMap.put(device.getIp(), p2pInfos);
			}
		}
		// 显示progressBar。
		setWindowState(PlayWindowControl.WIN_STATES.PROGRESS, windowIndex, null);

		if (listener != null) {
			listener.onStreamStartRequest(windowIndex);
		}
	}

	@Override
	public void onRecordStop(int windowIndex, int message) {
		if (listener != null) {
			listener.onRecordStop(windowIndex, message);
		}
	}

	/**
	 * Turns a device change into the listener's onDeviceRemoved, parsing message as the error id,
	 * so a non-numeric message throws NumberFormatException. This class's own onDeviceRemoved is
	 * not called.
	 */
	public void onDeviceChanged(String deviceId, int extraMsg, String message) {
		if (listener != null) {
			listener.onDeviceRemoved(deviceId, extraMsg,
					Integer.parseInt(message));
		}
	}

	@Override
	public void notifyStop(int windowIndex) {

	}

	@Override
	public void onLoginResult(int windowIndex, int errorCode) {

	}

	@Override
	public void onStreamSpeed(int windowIndex, int speed) {

	}

	/**
	 * These PlayWindowCallback methods do nothing here; snapshot, record and audio results are
	 * sent to the listener directly by the methods that produce them.
	 */
	@Override
	public void onStreamFailed(int streamId) {

	}

	@Override
	public void onStreamStopped(int streamId) {

	}

	@Override
	public void onSnapshotResult(boolean result, int failedMsg) {
	}

	@Override
	public void onRecordResult(int value, boolean result, int msgValue) {
	}

	@Override
	public void onAudioToggled(boolean closeAudio) {
	}

	@Override
	public void onDeviceRemoved(String deviceId, int extraMsg, int errId) {
		// This clears getDeviceChannelTable, which is a different table from the IP-keyed
		// getDeviceChannelMap filled by the stream statistics; the id is also printed to standard
		// output.
		System.out.println("devIp"+deviceId);

		// Key is the device id passed in, and the map is the application-wide device channel
		// table.
		MyApplication.getInstance().getDeviceChannelTable().remove(deviceId);
	}

	@Override
	public void onResolutionChanged(int index, int majorType, int minorType, int devType) {

		// Applies the same RTSP, camera-type, id and lookup filters as onStreamPlayed, but never
		// notifies the listener.
		if (this.playWindow.getCamera(index) instanceof RTSPCamera) {
			return;
		}
		// 播放通道统计
		if (!(this.playWindow.getCamera(index) instanceof DirectBaseCamera)) {
			return;
		}

		DirectBaseCamera camera = (DirectBaseCamera) this.playWindow
				.getCamera(index);

		if (null == camera) {
			return;
		}

		int deviceId = Integer.valueOf(camera.loginParam.deviceID);
		// 第三方设备不进行统计
		if(deviceId >= 1000000) {
			return;
		}
		ChannelInfo channelInfo = getChannelInfo(camera);
		Device device = DeviceDbManager.getInstance().getDeviceById3(deviceId);
		if (null != channelInfo && null != device) {
			int deviceType = device.getDeviceType();

			if(deviceType == 0 || deviceType == 4){
				// 记录该通道的码流信息
				HashMap<String, HashMap<Integer, P2pInfo>>  deviceChannelMap = MyApplication.getInstance().getDeviceChannelMap();
				HashMap<Integer, P2pInfo> p2pInfos;
				if(deviceChannelMap.get(device.getIp()) == null){
					p2pInfos = new HashMap<Integer, P2pInfo>();
				}else{
					p2pInfos = deviceChannelMap.get(device.getIp());
				}
				P2pInfo p2pInfo;
				if(p2pInfos.get(channelInfo.getChannelId()) == null){
					p2pInfo = new P2pInfo();
				}else{
					p2pInfo = p2pInfos.get(channelInfo.getChannelId());
				}
				// Stored as major*minor_devType; for example, majorType 2, minorType 1 and devType
				// 3 give "2*1_3".
				p2pInfo.setStreamInfo(majorType + "*" + minorType + "_" + devType);
				p2pInfos.put(channelInfo.getChannelId(), p2pInfo);
				deviceChannelMap.put(device.getIp(), p2pInfos);
			}
		}
	}
}

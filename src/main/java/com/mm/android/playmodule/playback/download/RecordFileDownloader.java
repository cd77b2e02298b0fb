/*
 * Plays a device's recorded pictures as a slideshow. It logs in, sends a replay command for the
 * channel and queries the record files in a time range. Each record is then downloaded as a JPEG
 * into savePath on the calling thread, while a one-second timer shows the downloaded pictures in
 * order through DownloaderCallback. The fields index (next record to download), playIndex (next
 * record to show) and filePaths link the download loop to the timer, and lock guards their resets.
 * setCallback and setSavePath are meant to come before startPlayback, and release is meant to come
 * last.
 */
package com.mm.android.playmodule.playback.download;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.velvara.mobile.utility.alert.AlertPlayer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.login.DeviceLogoutListener;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.buss.commonmodule.playback.RecordFileQuerier;
import com.mm.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.TimeUtils;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordFileDownloader implements CB_fDownLoadPosCallBack, DeviceLogoutListener {
	private Device device;
	/**
	 * Monitor on which downloadFile waits and invoke signals; its finished flag carries the
	 * outcome between threads.
	 */
	private DownloadWaiter downloadWaiter = new DownloadWaiter(false);
	private long downloadHandle;
	private int channel;
	private String savePath;
	private boolean playing = false;
	private boolean stopped;
	/**
	 * True while no downloadSnapshots loop is running; the loop clears it on entry and sets it
	 * back on every exit, so a second caller returns at once.
	 */
	private boolean ready = true;	
	private boolean seeking;
	/**
	 * Index of the next record to download; it runs ahead of playIndex, the next record the timer
	 * shows.
	 */
	private int index;
	private DownloaderCallback callback;
	private Timer timer;
	private TimerTask timerTask;
	private boolean timerStarted;
	/**
	 * Zero-length array used only as a monitor for index, playIndex and the end-of-playback reset.
	 */
	private byte[] lock = new byte[0];
	/**
	 * In startPlayback this array holds one slot per second of the range, which can exceed
	 * recordCount; only the first recordCount entries are read as records.
	 */
	private NET_RECORDFILE_INFO[] records;
	private String snapshotSubDir = "";
	private int recordCount = 0;
	private int playIndex;

	/**
	 * Maps a record index to its local picture path, or to the text "null" when that download
	 * failed; the timer shows an index only once it has an entry here.
	 */
	private HashMap<Integer, String> filePaths = new HashMap<Integer, String>();
	AlertPlayer capture;
	String snapshotPath;

	public RecordFileDownloader() {
		// Registered for logouts here and removed only in release, so release must be called to
		// drop this instance.
		LoginModule.getInstance().addListener(this);
		capture = new AlertPlayer(ProviderLocator.getAppProvider().getContext(), false, PlayModuleResources.raw.capture);
	}

	public void setCallback(DownloaderCallback callback) {
		this.callback = callback;
	}

	public void setSnapshotSubDir(String subDir) {
		snapshotSubDir = subDir;
	}

	/**
	 * File names are appended straight to this path, so it acts as a prefix.
	 */
	public void setSavePath(String path) {
		savePath = path;
		if (!new File(savePath).exists()) {
			FileUtils.createDirs(null, savePath);
		}
	}

	public void startPlayback(Device device, int channel, NET_TIME originStartTime, NET_TIME originEndTime) {
		String password = device.getPassWord();
		// The AesDecrypt256 result is written back onto the caller's Device object, so that object
		// holds the decrypted password afterwards.
		password = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getPasswordKey(), password);
		device.setPassWord(password);

		this.device = device;
		this.channel = channel;

		LoginHandle loginHandle = LoginModule.getInstance().login(device);
		if (loginHandle.handle == 0L) {
			if (callback != null) {
				callback.onError(3, loginHandle.errorCode);
			}
			return;
		}
		
		CommandParams commandParams = new CommandParams();
		commandParams.userName = device.getUserName();
		// The zero-based channel becomes a two-digit one-based name: channel 0 gives "Replay_01",
		// and channel 11 gives "Replay_12".
		commandParams.operation = "Replay_" + String.format(Locale.US, "%02d", channel + 1);
		LoginResult loginResult = new LoginResult();
		boolean isSuccess = CommandSender.getInstance().sendCommand(loginHandle.handle, commandParams, loginResult);
		if (loginResult.errorCode == -7777) {
			if (callback != null) {
				callback.onError(2, 0);
			}
			return;
		}
		
		if (!isSuccess) {
			if (callback != null) {
				callback.onError(7, 0);
			}
			return;
		}

		INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
		INetSDK.SetDeviceMode(loginHandle.handle, 6, 1);

		int playbackDuration = (int) (TimeUtils.toEpochSeconds(originEndTime) - TimeUtils
				.toEpochSeconds(originStartTime));

		setPlaying(true);
		// One pre-filled slot per second between the two times; for example, a 60-second range
		// gives 60 entries for the SDK to fill.
		records = new NET_RECORDFILE_INFO[playbackDuration];

		for (int i = 0; i < playbackDuration; i++) {
			records[i] = new NET_RECORDFILE_INFO();
		}

		Integer count = new Integer(-1);
		boolean result = INetSDK.QueryRecordFile(loginHandle.handle, channel, 9, originStartTime, originEndTime, null, records, count, 20000, false);
		// The login is released after the query, and downloadFile logs in again for each picture.
		LoginManager.instance().release(String.valueOf(device.getId()));
		if (result) {
			if (count > 0) {
				recordCount = count;
				notifyRecordList();
				// Runs on the calling thread until every picture is downloaded, playback stops, or
				// a download fails.
				downloadSnapshots(device, count);
			} else {
				recordCount = 0;
				if (callback != null) {
					callback.onError(1, 0);
				}
			}
		} else {
			recordCount = 0;
			if (callback != null) {
				callback.onError(2, 0);
			}
		}
	}
	
	/**
	 * Follows the same steps as startPlayback, except that the stored password is used as is.
	 * Records come from RecordFileQuerier into a list sized to the result, and they are sorted by
	 * start time before being reported.
	 */
	public void startPlaybackAsync(Device device, int channel, NET_TIME originStartTime, NET_TIME originEndTime) {
		this.device = device;
		this.channel = channel;

		LoginHandle loginHandle = LoginModule.getInstance().login(device);
		if (loginHandle.handle == 0L) {
			if (callback != null) {
				callback.onError(3, loginHandle.errorCode);
			}
			return;
		}
		
		CommandParams commandParams = new CommandParams();
		commandParams.userName = device.getUserName();
		commandParams.operation = "Replay_" + String.format(Locale.US, "%02d", channel + 1);
		LoginResult loginResult = new LoginResult();
		boolean isSuccess = CommandSender.getInstance().sendCommand(loginHandle.handle, commandParams, loginResult);
		if (loginResult.errorCode == -7777) {
			if (callback != null) {
				callback.onError(2, 0);
			}
			return;
		}
		
		if (!isSuccess) {
			if (callback != null) {
				callback.onError(7, 0);
			}
			return;
		}

		INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
		INetSDK.SetDeviceMode(loginHandle.handle, 6, 1);

		setPlaying(true);
		
		ArrayList<NET_RECORDFILE_INFO> recordList = new ArrayList<NET_RECORDFILE_INFO>();
		boolean result = RecordFileQuerier.getInstance().queryRecordFiles(recordList, loginHandle.handle, channel, originStartTime, originEndTime, -1, 9);
		LoginManager.instance().release(String.valueOf(device.getId()));
		if (result) {
			int count = recordList.size();
			if (count > 0) {
				records = new NET_RECORDFILE_INFO[count];
				for(int i=0 ; i<count ; i++) {
					records[i] = recordList.get(i);
				}
				recordCount = count;
				// Sorting puts download order, show order and findIndexByTime's scan all in
				// ascending start time.
				sortRecords(records, recordCount);
				notifyRecordList();
				downloadSnapshots(device, count);
			} else {
				recordCount = 0;
				if (callback != null) {
					callback.onError(1, 0);
				}
			}
		} else {
			recordCount = 0;
			if (callback != null) {
				callback.onError(2, 0);
			}
		}
	}
	
	/**
	 * Sorts the first len entries through a temporary list and writes them back in place; entries
	 * past len are left untouched.
	 */
	private void sortRecords(NET_RECORDFILE_INFO[] recs, int len) {
		List<NET_RECORDFILE_INFO> recsList = new ArrayList<NET_RECORDFILE_INFO>();
		for(int i=0 ; i<len ; i++) {
			recsList.add(recs[i]);
		}
		
		Collections.sort(recsList, new Comparator<NET_RECORDFILE_INFO>() {  
            public int compare(NET_RECORDFILE_INFO arg0, NET_RECORDFILE_INFO arg1) {  
                return compareByStartTime(arg0, arg1);  
            }
            public int compareByStartTime(NET_RECORDFILE_INFO r1, NET_RECORDFILE_INFO r2) {
				return TimeUtils.compareNetTime(r1.starttime, r2.starttime);
			}
        });  
		
		for(int i=0 ; i<len ; i++) {
			recs[i] = recsList.get(i);
		}
	}

	private void notifyRecordList() {
		ArrayList<Pair<NET_TIME, NET_TIME>> timeIntervals = new ArrayList<Pair<NET_TIME, NET_TIME>>();
		// Reports the interval of every record, including the last.
		for (int i = 0; i < recordCount; i++) {
			timeIntervals.add(new Pair<NET_TIME, NET_TIME>(records[i].starttime, records[i].endtime));
		}

		if (callback != null) {
			callback.onRecordTimesLoaded(timeIntervals);
		}
	}

	private void downloadSnapshots(Device device, int count) {
		if (!ready) {
			return;
		}

		ready = false;

		// With five or fewer records, the timer starts right after the first picture. With more,
		// the loop starts it once index reaches 5, that is, after five pictures. The loop then
		// begins at index, and downloadFile only records the path of a picture that is already on
		// disk.
		if (count <= 5) {
			// 小于5 第一次下载完开始启动连续下载
			String fileName = String.format("%04d%02d%02d%02d%02d%02d.jpg", records[0].starttime.dwYear,
					records[0].starttime.dwMonth, records[0].starttime.dwDay, records[0].starttime.dwHour,
					records[0].starttime.dwMinute, records[0].starttime.dwSecond);

			if (!downloadFile(device, savePath + fileName, records[0], 0)) {
				// A failed first picture ends playback: with recordCount at 0, resume and seek do
				// nothing.
				recordCount = 0;
				if (callback != null) {
					callback.onError(2, 0);
				}

				ready = true;
				return;
			}

			startTimer();
		}

		while (true) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}

			synchronized (lock) {
				if (index == 5) {
					startTimer();
				}

				// stopped is set by stopPlayback and by the end-of-playback reset, and briefly by
				// seek.
				if (stopped) {
					break;
				}

				String fileName = String.format("%04d%02d%02d%02d%02d%02d.jpg", records[index].starttime.dwYear,
						records[index].starttime.dwMonth, records[index].starttime.dwDay,
						records[index].starttime.dwHour, records[index].starttime.dwMinute,
						records[index].starttime.dwSecond);
				boolean success = downloadFile(device, savePath + fileName, records[index], index);
				LoginManager.instance().release(String.valueOf(device.getId()));
				// During a seek, index already holds the target, so it is kept and seeking is
				// cleared; the picture fetched meanwhile was left unmapped by downloadFile.
				if (!seeking) {
					index++;
				}
				else {
					seeking = false;
				}
				// A failure is acted on only while records remain; once index reaches recordCount
				// the loop ends.
				if (index < recordCount) {
					if (!success) {
						recordCount = 0;
						if (callback != null) {
							callback.onError(2, 0);
						}

						ready = true;
						return;
					}
				} else {
					break;
				}
			}

			// 主动让出cpu 防止一直占用
			try {
				Thread.yield();
				Thread.sleep(100);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		ready = true;
	}

	// 启动播放定时器
	private void startTimer() {

		// timerStarted keeps a repeat call from restarting the timer or sending onPlaybackStarted
		// again; stopPlayback and the end-of-playback reset clear it.
		if (timerStarted) {
			return;
		}

		if (callback != null) {
			callback.onPlaybackStarted(device, channel);
		}

		/* 图片固定播放间隔1秒 */
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		timerTask = new PlayTask();
		// The first tick runs at once, then one every 1000 ms, and each tick shows at most one
		// picture.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);

		timerStarted = true;
	}

	/**
	 * Runs on the timer thread. It shows the picture and reports its record's start time. When
	 * that was the last record (playIndex + 1 >= recordCount, e.g. index 9 of 10), it resets both
	 * positions and the paths, cancels the timer and reports onPlaybackFinished.
	 */
	private void onPlaybackTick(String path) {
		if (callback != null) {
			callback.onPictureReady(path);
			callback.onPlayProgress(playIndex, records[playIndex].starttime);

			synchronized (lock) {
				if ((playIndex + 1) >= recordCount) {
					setPlaying(false);

					index = 0;
					playIndex = 0;
					filePaths.clear();

					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}

					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					stopped = true;
					seeking = false;
					timerStarted = false;

					callback.onPlaybackFinished();
				}
			}
		}
	}

	/**
	 * Sets playing directly, so onPlayStateChanged is not sent. The stopped flag ends the download
	 * loop on its next pass, and the null timerTask lets resume start over.
	 */
	public void stopPlayback() {
		stopped = true;
		timerStarted = false;
		playing = false;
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
	 * Returns true when the picture is on disk, either already present or downloaded and signalled
	 * within 10 seconds. It returns false when login fails, the SDK refuses the download, or
	 * completion does not arrive in time. In the last two cases the index maps to "null", and
	 * after a timeout any partial file is deleted.
	 */
	private boolean downloadFile(Device device, String fileName, NET_RECORDFILE_INFO recordFileInfo, int index) {
		boolean result = false;
		LoginHandle loginHandle = LoginModule.getInstance().login(device);

		if (loginHandle != null && (loginHandle.handle != 0L)) {

			/* 下载图片 */
			if (!new File(fileName).exists()) {
				// The SDK reports progress to invoke on this object.
				downloadHandle = INetSDK.DownloadByRecordFile(loginHandle.handle, recordFileInfo, fileName, this);

				if (0L == downloadHandle) {
					filePaths.put(index, "null");
					return result;
				}
				try {
					synchronized (downloadWaiter) {
						// Woken by invoke when the SDK reports completion; the finished flag is
						// checked afterwards, since wait may also end on timeout. A download that
						// ended before the wait began is not waited for.
						if (!downloadWaiter.finished) {
							downloadWaiter.wait(10000);
						}
					}
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}

				synchronized (downloadWaiter) {
					if (!downloadWaiter.finished) {
						File file = new File(fileName);
						if (file.exists()) {
							if (!file.delete()) {
								// 删除失败
							}
						}

						filePaths.put(index, "null");
						LogHelper.d("blue", "图片回放，图片下载失败", null);
						INetSDK.StopDownload(downloadHandle);
						return result;
					}

					// A picture fetched while a seek is under way is left unmapped.
					if (!seeking) {
						filePaths.put(index, fileName);
					}

					// Reset before the next download so that a stale finished flag cannot end its
					// wait early.
					downloadWaiter.reset();
					INetSDK.StopDownload(downloadHandle);
				}
			} else {
				filePaths.put(index, fileName);
			}

			result = true;
		}
		return result;
	}
	
	private String formatFileName(NET_RECORDFILE_INFO ri) {
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg", ri.starttime.dwYear,
				ri.starttime.dwMonth, ri.starttime.dwDay, ri.starttime.dwHour,
				ri.starttime.dwMinute, ri.starttime.dwSecond);
	}

	/**
	 * Copies the picture now showing into external storage under "/snapshot/" plus snapshotSubDir
	 * and plays the capture sound; returns true only when the copy wrote bytes.
	 */
	public boolean saveSnapshot() {
		boolean result = false;
		String dirPath = StorageUtils.getExternalStorageDir() + "/snapshot/" + snapshotSubDir;

		File dirFile = new File(dirPath);
		if (dirFile.exists() || dirFile.mkdir()) {
			int savedPos = playIndex;
			//不存在保存最后一个
			if (!filePaths.containsKey(savedPos)) {
				savedPos = playIndex - 1;
				if (savedPos < 0) {
					savedPos = 0;
				}
			}
			
			String fileName = formatFileName(records[savedPos]);			
			String path = savePath + fileName;

			File file = new File(path);

			if (file.exists()) {
				String pathName = dirPath + fileName;
				File destinationFile = new File(pathName);

				try {
					result = FileUtils.copyFile(file, destinationFile) > 0L ? true : false;
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

				// The path is stored and the sound plays whenever the source file exists, even
				// when the copy fails.
				snapshotPath = pathName;
				capture.play(false);
			}
		}

		return result;
	}
	
	public String getSnapshotPath() {
		return snapshotPath;
	}

	/**
	 * A tick whose picture has no filePaths entry yet does nothing and leaves playIndex unchanged,
	 * so showing waits for downloading; while paused, playIndex holds still.
	 */
	private class PlayTask extends TimerTask {

		@Override
		public void run() {
			if (playing && (playIndex < records.length) && (filePaths.containsKey(playIndex))) {
				onPlaybackTick(filePaths.get(playIndex));
				playIndex++;
			}
		}

	}

	/**
	 * Toggles between play and pause. When no timer task exists, as after stopPlayback or the end
	 * of playback, it also restarts downloading and showing from the first record on a new thread.
	 */
	public void resume() {
		if (recordCount == 0) {
			return;
		}

		setPlaying(!playing);

		if (timerTask == null) {
			// 重新下载
			new Thread(new Runnable() {

				@Override
				public void run() {
					synchronized (lock) {
						index = 0;
						playIndex = 0;
					}

					stopped = false;

					downloadSnapshots(device, recordCount);
				}
			}).start();
		}
	}

	/**
	 * cur is compared with record start times as epoch seconds, and both positions jump to the
	 * matching record. A new thread starts the timer and the download loop when no timer task
	 * exists or no loop is running; otherwise the running loop continues from the new index.
	 */
	public void seek(int cur) {
		if (recordCount == 0) {
			return;
		}

		seeking = true;
		stopped = true;
		synchronized (lock) {
			index = findIndexByTime(cur);
			playIndex = index;
		}

		stopped = false;

		if (timerTask == null || ready) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					startTimer();

					downloadSnapshots(device, recordCount);
				}
			}).start();
		}

		setPlaying(true);
	}

	/**
	 * Returns the last record starting at or before sec, e.g. starts 10, 20, 30 and sec 25 give 1;
	 * before the first start gives 0, and after the last gives the last index.
	 */
	private int findIndexByTime(int sec) {
		for (int i = 0; i < recordCount; i++) {
			long secondsOfStartTime = TimeUtils.toEpochSeconds(records[i].starttime);
			if (secondsOfStartTime == sec) {
				return i;
			} else if (secondsOfStartTime <= sec) {
				continue;
			} else {
				if (i > 0) {
					return i - 1;
				}

				return i;
			}
		}

		return recordCount - 1;
	}

	/**
	 * Every change to playing except the one in stopPlayback goes through here, so the callback
	 * hears about it.
	 */
	private void setPlaying(boolean playing) {
		this.playing = playing;
		if (callback != null) {
			callback.onPlayStateChanged(playing);
		}
	}

	@Override
	public void invoke(long lLoginHandle, int nTotalSize, int nDownLoadSize) {
		// A downloaded size of -1 marks completion; notify wakes the thread waiting in
		// downloadFile.
		if (nDownLoadSize == -1) {
			/* 下载完成 */

			synchronized (downloadWaiter) {
				downloadWaiter.setFinished();
				downloadWaiter.notify();
			}
		}
	}

	@Override
	public void onDeviceLogout(String deviceIp, int loginId, String id) {
		if (device == null) {
			return;
		}

		// id must be numeric text, since Integer.valueOf throws otherwise; logouts of other
		// devices are ignored.
		if ((Integer.valueOf(id) == device.getId()) && (callback != null)) {
			callback.onError(5, 0);
		}

	}

	/**
	 * Undoes the listener registration made in the constructor and frees the capture sound; the
	 * timer is not touched here, so stopPlayback is a separate call.
	 */
	public void release() {
		LoginModule.getInstance().removeListener(this);

		capture.release();
	}
}

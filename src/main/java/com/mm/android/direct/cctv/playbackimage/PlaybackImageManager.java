/*
 * Turns the recordings of one device channel into a timed slideshow of snapshots. A query method
 * logs in, checks access through CommandSender, asks NetSDK for the record files in a time span
 * and reports their time ranges. It then runs downloadAllSnapshots on the calling thread, which
 * fetches one JPEG per file into downloadPath. A one-second SnapshotTask shows the ready files in
 * order through the callback. The cursors currentIndex (downloads) and snapshotIndex (display) are
 * guarded by lock and meet in snapshotPaths. Set the callback and the download path before
 * querying.
 */
package com.mm.android.direct.cctv.playbackimage;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cctv.playback.DownloadSignal;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.FileHelper;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.buss.commonmodule.login.LoginStateListener;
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

public class PlaybackImageManager implements CB_fDownLoadPosCallBack, LoginStateListener {
    /**
     * Monitor shared by downloadSnapshot, which waits on it, and invoke(), which marks it
     * completed and wakes the waiter.
     */
    private DownloadSignal downloadSignal = new DownloadSignal(false);
    private long downloadHandle;
    private Timer timer;
    private TimerTask timerTask;
    private NET_RECORDFILE_INFO[] recordInfos;
    private PlaybackImageCallback callback;
    /**
     * Guards startTimer so that a running timer is not restarted; it is cleared by stop and by the
     * end-of-list path in onSnapshotReady.
     */
    private boolean timerStarted;
    private String downloadPath;
    private boolean playing = false;
    /**
     * Set by seek so that the download loop neither advances nor records the index it was fetching
     * when the cursor moved.
     */
    private boolean seeking;
    private boolean stopped;
    private Device device;
    private int channel;
    /**
     * True while no download loop runs; downloadAllSnapshots clears it on entry and sets it back
     * on exit, so a second call during a loop returns at once.
     */
    private boolean running = true;
    /**
     * Zero-length array used only as a monitor for the cursors and the end-of-list reset.
     */
    private byte[] lock = new byte[0];
    private String folderName = "";

    private int currentIndex;
    private int snapshotIndex;
    private int fileCount = 0;
    /**
     * Maps a record index to its snapshot file, or to the string "null" when the download failed
     * or timed out, so the display still moves past that index.
     */
    private HashMap<Integer, String> snapshotPaths = new HashMap<>();

    public PlaybackImageManager() {
        // Every instance registers itself for login events here; unregisterLoginListener removes
        // it.
        LoginModule.getInstance().addListener(this);
    }

    public void setCallback(PlaybackImageCallback callback) {
        this.callback = callback;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        // The path is later joined to file names without a separator, so it needs a trailing one
        // to point inside the directory.
        if (!(new File(downloadPath)).exists()) {
            CommonHelper2.ensureDirectory((File) null, downloadPath);
        }

    }

    public void queryRecordFiles(Device device, int channel, NET_TIME startTime, NET_TIME endTime) {
        // The stored password is decrypted with the account key and written back into the caller's
        // Device before login; queryAndSortRecordFiles skips this step.
        String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), device.getPassWord());
        device.setPassWord(pwd);
        this.device = device;
        this.channel = channel;
        LoginHandle handle = LoginModule.getInstance().login(device);
        long handleId = handle.handle;
        // A zero handle means the login failed; the handle's error code goes to the callback as
        // error 3.
        if (handleId == 0L) {
            if (this.callback != null) {
                this.callback.onError(3, handle.errorCode);
            }

        } else {
            CommandParams param = new CommandParams();
            param.username = device.getUserName();
            // Channels are zero-based here, so channel 0 sends the tag Replay_01 and channel 11
            // sends Replay_12.
            param.tag = "Replay_" + String.format(Locale.US, "%02d", channel + 1);
            LoginResult result = new LoginResult();
            boolean ret = CommandSender.getInstance().sendCommand(handleId, param, result);
            // A result code of -7777 is reported as error 2 and a false send as error 7; only a
            // successful send reaches the query.
            if (result.code == -7777) {
                this.callback.onError(2, 0);
            } else if (!ret) {
                this.callback.onError(7, 0);
            } else {
                INetSDK.SetDeviceMode(handleId, 8, 0);
                INetSDK.SetDeviceMode(handleId, 6, 1);
                // One slot is allocated per second of the span, for example 3600 for an hour, and
                // each slot holds an object before the query runs.
                int maxCount = (int) (TimeUtils.toEpochSeconds(endTime) - TimeUtils.toEpochSeconds(startTime));
                this.setPlaying(true);
                this.recordInfos = new NET_RECORDFILE_INFO[maxCount];

                for (int i = 0; i < maxCount; ++i) {
                    this.recordInfos[i] = new NET_RECORDFILE_INFO();
                }

                Integer foundCount = new Integer(-1);
                boolean queryResult = INetSDK.QueryRecordFile(handleId, channel, 9, startTime, endTime, null, this.recordInfos, foundCount, 20000, false);
                // The login is released right after the query; each snapshot download logs in
                // again.
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (queryResult) {
                    // When files are found, the count is stored, the ranges are reported, and the
                    // download loop runs on this thread, so this call returns only when the loop
                    // ends.
                    if (foundCount > 0) {
                        this.fileCount = foundCount.intValue();
                        this.notifyTimeRanges();
                        this.downloadAllSnapshots(device, foundCount.intValue());
                    } else {
                        // An empty result is error 1 and a failed query is error 2; both leave
                        // fileCount at 0, so seek and togglePlaying then do nothing.
                        this.fileCount = 0;
                        if (this.callback != null) {
                            this.callback.onError(1, 0);
                        }
                    }
                } else {
                    this.fileCount = 0;
                    if (this.callback != null) {
                        this.callback.onError(2, 0);
                    }
                }

            }
        }
    }

    /**
     * Same flow as queryRecordFiles, except that the password is used as stored, the callback is
     * null-checked on every path, and the found files are sorted by start time before their ranges
     * are reported.
     */
    public void queryAndSortRecordFiles(Device device, int channel, NET_TIME startTime, NET_TIME endTime) {
        this.device = device;
        this.channel = channel;
        LoginHandle handle = LoginModule.getInstance().login(device);
        long handleId = handle.handle;
        if (handleId == 0L) {
            if (this.callback != null) {
                this.callback.onError(3, handle.errorCode);
            }

        } else {
            CommandParams param = new CommandParams();
            param.username = device.getUserName();
            param.tag = "Replay_" + String.format(Locale.US, "%02d", channel + 1);
            LoginResult result = new LoginResult();
            boolean ret = CommandSender.getInstance().sendCommand(handleId, param, result);
            if (result.code == -7777) {
                if (this.callback != null) {
                    this.callback.onError(2, 0);
                }
            } else if (!ret) {
                if (this.callback != null) {
                    this.callback.onError(7, 0);
                }
            } else {
                INetSDK.SetDeviceMode(handleId, 8, 0);
                INetSDK.SetDeviceMode(handleId, 6, 1);
                int maxCount = (int) (TimeUtils.toEpochSeconds(endTime) - TimeUtils.toEpochSeconds(startTime));
                this.setPlaying(true);
                this.recordInfos = new NET_RECORDFILE_INFO[maxCount];

                for (int i = 0; i < maxCount; ++i) {
                    this.recordInfos[i] = new NET_RECORDFILE_INFO();
                }

                Integer foundCount = new Integer(-1);
                boolean queryResult = INetSDK.QueryRecordFile(handleId, channel, 9, startTime, endTime, null, this.recordInfos, foundCount, 20000, false);
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (queryResult) {
                    if (foundCount > 0) {
                        this.fileCount = foundCount.intValue();
                        this.sortRecordInfos(this.recordInfos, this.fileCount);
                        this.notifyTimeRanges();
                        this.downloadAllSnapshots(device, foundCount.intValue());
                    } else {
                        this.fileCount = 0;
                        if (this.callback != null) {
                            this.callback.onError(1, 0);
                        }
                    }
                } else {
                    this.fileCount = 0;
                    if (this.callback != null) {
                        this.callback.onError(2, 0);
                    }
                }

            }
        }
    }

    /**
     * Only the first count slots are sorted. Collections.sort is stable, so files with equal start
     * times keep the device's order, and slots past count are left as they were.
     */
    private void sortRecordInfos(NET_RECORDFILE_INFO[] recordInfos, int count) {
        ArrayList convertRecordInfos = new ArrayList();

        for (int i = 0; i < count; ++i) {
            convertRecordInfos.add(recordInfos[i]);
        }

        Collections.sort(convertRecordInfos, new Comparator<NET_RECORDFILE_INFO>() {
            @Override
            public int compare(NET_RECORDFILE_INFO one, NET_RECORDFILE_INFO next) {
                return TimeUtils.compareNetTime(one.starttime, next.starttime);
            }
        });

        for (int i = 0; i < count; ++i) {
            recordInfos[i] = (NET_RECORDFILE_INFO) convertRecordInfos.get(i);
        }

    }

    /**
     * Passes one pair per record file, including the last one.
     */
    private void notifyTimeRanges() {
        // Each pair holds a file's start and end NET_TIME in array order, which is start-time
        // order only after sortRecordInfos.
        ArrayList timeRanges = new ArrayList();

        for (int i = 0; i < this.fileCount; ++i) {
            timeRanges.add(new Pair(this.recordInfos[i].starttime, this.recordInfos[i].endtime));
        }

        if (this.callback != null) {
            this.callback.onTimeRangesReady(timeRanges);
        }

    }

    private void downloadAllSnapshots(Device device, int count) {
        if (!this.running) {
            return;
        }

        this.running = false;
        // With five or fewer files, the slideshow starts before any download.
        if (count <= 5) {
            this.startTimer();
        }

        while (true) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // On each pass, under the lock: stop if asked, build the file name from the record's
            // start time, download and wait for the file, then move the cursor.
            synchronized (this.lock) {
                // with more than five files, start showing once five have been fetched
                if (this.currentIndex == 5) {
                    this.startTimer();
                }

                if (this.stopped) {
                    break;
                }

                // A four-digit year is followed by a two-digit month, day, hour, minute and
                // second, so names sort in time order; this is the same pattern as
                // formatSnapshotName.
                String fileName = String.format("%04d%02d%02d%02d%02d%02d.jpg",
                        new Object[]{Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwYear),
                                Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwMonth),
                                Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwDay),
                                Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwHour),
                                Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwMinute),
                                Long.valueOf(this.recordInfos[this.currentIndex].starttime.dwSecond)});
                // The return value is ignored; success or failure is recorded in snapshotPaths,
                // and the cursor moves on either way.
                this.downloadSnapshot(device, this.downloadPath + fileName, this.recordInfos[this.currentIndex], this.currentIndex);
                LoginManager.instance().release(String.valueOf(device.getId()));
                // a seek has already set the next index
                if (!this.seeking) {
                    ++this.currentIndex;
                } else {
                    this.seeking = false;
                }

                // Leaves once the last file is done, for example with fileCount 3 after the
                // download of index 2.
                if (this.currentIndex >= this.fileCount) {
                    break;
                }
            }

            try {
                Thread.yield();
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Set back to true so that seek and togglePlaying can start a new loop.
        this.running = true;
    }

    /**
     * Fires onStart, cancels any earlier timer, then schedules SnapshotTask to run at once and
     * every 1000 ms after that, so at most one snapshot is shown per second.
     */
    private void startTimer() {
        if (!this.timerStarted) {
            if (this.callback != null) {
                this.callback.onStart(this.device, this.channel);
            }

            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }

            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            this.timer = new Timer();
            this.timerTask = new SnapshotTask();
            this.timer.scheduleAtFixedRate(this.timerTask, 0L, 1000L);
            this.timerStarted = true;
        }
    }

    /**
     * Runs on the timer thread. It reports the path, then the index with its start time. After the
     * last index it resets both cursors, clears the map, cancels the timer and sets stopped so the
     * download loop exits, then calls onFinished. With fileCount 3, showing index 2 triggers the
     * reset.
     */
    private void onSnapshotReady(String filePath) {
        if (this.callback != null) {
            this.callback.onSnapshotPath(filePath);
            this.callback.onIndexChanged(this.snapshotIndex, this.recordInfos[this.snapshotIndex].starttime);
            synchronized (this.lock) {
                if (this.snapshotIndex + 1 >= this.fileCount) {
                    this.setPlaying(false);
                    this.currentIndex = 0;
                    this.snapshotIndex = 0;
                    this.snapshotPaths.clear();
                    if (this.timerTask != null) {
                        this.timerTask.cancel();
                        this.timerTask = null;
                    }

                    if (this.timer != null) {
                        this.timer.cancel();
                        this.timer = null;
                    }

                    this.stopped = true;
                    this.seeking = false;
                    this.timerStarted = false;
                    this.callback.onFinished();
                }

            }
        }
    }

    /**
     * Sets stopped so the loop exits at its next check, and cancels the timer; the cursors are
     * kept, and playing is cleared without calling onPlayingChanged.
     */
    public void stop() {
        this.stopped = true;
        this.timerStarted = false;
        this.playing = false;
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    /**
     * Returns false when the login fails or the SDK gives no download handle, and reuses an
     * existing file without downloading it. Otherwise it returns true whether the file arrived or
     * the wait ran out; a timeout deletes any partial file and records "null".
     */
    private boolean downloadSnapshot(Device device, String filePath, NET_RECORDFILE_INFO recordInfo, int index) {
        boolean result = false;
        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle == null) {
            return false;
        } else {
            long handleId = handle.handle;
            if (handleId == 0L) {
                return false;
            } else {
                File tempFile = new File(filePath);
                if (tempFile.exists()) {
                    this.snapshotPaths.put(Integer.valueOf(index), filePath);
                    return true;
                } else {
                    this.downloadHandle = INetSDK.DownloadByRecordFile(handleId, recordInfo, filePath, this);
                    if (0L == this.downloadHandle) {
                        this.snapshotPaths.put(Integer.valueOf(index), "null");
                        return false;
                    } else {
                        // wait up to ten seconds for invoke() to report the end of the download
                        try {
                            synchronized (this.downloadSignal) {
                                this.downloadSignal.wait(10000L);
                            }
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        synchronized (this.downloadSignal) {
                            if (this.downloadSignal.completed) {
                                // After a seek the file is not recorded now; a later pass for that
                                // index finds it on disk and records it then.
                                if (!this.seeking) {
                                    this.snapshotPaths.put(Integer.valueOf(index), filePath);
                                }

                                // completed is reset so that the next download waits afresh.
                                this.downloadSignal.clear();
                                result = true;
                            } else {
                                tempFile = new File(filePath);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }

                                this.snapshotPaths.put(Integer.valueOf(index), "null");
                                result = true;
                            }

                            // The download handle is stopped on both paths before returning.
                            INetSDK.StopDownload(this.downloadHandle);
                            return result;
                        }
                    }
                }
            }
        }
    }

    private String formatSnapshotName(NET_RECORDFILE_INFO info) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg",
                Long.valueOf(info.starttime.dwYear),
                Long.valueOf(info.starttime.dwMonth),
                Long.valueOf(info.starttime.dwDay),
                Long.valueOf(info.starttime.dwHour),
                Long.valueOf(info.starttime.dwMinute),
                Long.valueOf(info.starttime.dwSecond));
    }

    /**
     * Copies the snapshot currently on screen into the snapshot folder. dir has no trailing
     * separator, so one is added before the filename. The sound plays whether
     * or not the copy succeeded.
     */
    public boolean saveSnapshot() {
        boolean result = false;
        // Saved copies go under snapshot/ plus folderName on external storage; mkdir creates only
        // that last level, so a missing parent makes the save return false.
        String dir = StorageUtils.getExternalStoragePath() + "/snapshot/" + this.folderName;
        File folder = new File(dir);
        if (folder.exists() || folder.mkdir()) {
            // The displayed snapshot is found by rebuilding its name from the record at
            // snapshotIndex; if that file was never downloaded, nothing is copied.
            String fileName = this.formatSnapshotName(this.recordInfos[this.snapshotIndex]);
            String filePath = this.downloadPath + fileName;
            File curFile = new File(filePath);
            if (!curFile.exists()) {
                return false;
            }

            String pathName = dir + "/" + fileName;
            File snapshotFile = new File(pathName);

            try {
                // The copy counts as a success only when copyFileTimed returns more than zero; any
                // exception counts as a failure.
                result = FileHelper.copyFileTimed(curFile, snapshotFile) > 0L;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                result = false;
            }

            MusicTool.getInstance().play(0, 0);
            // onSaved is called only for a successful copy.
            if (result && this.callback != null) {
                this.callback.onSaved(result, pathName);
            }
        }

        return result;
    }

    /**
     * timeSecs is compared with record start times as epoch seconds. The old loop is told to stop
     * and to skip its increment, and both cursors jump to the matching file. A new loop thread
     * starts when no timer task exists or no loop is running, and playback then resumes.
     */
    public void seek(int timeSecs) {
        if (this.fileCount != 0) {
            this.seeking = true;
            this.stopped = true;
            synchronized (this.lock) {
                this.currentIndex = this.findIndexByTime(timeSecs);
                this.snapshotIndex = this.currentIndex;
            }

            this.stopped = false;
            if (this.timerTask == null || this.running) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackImageManager.this.startTimer();
                        PlaybackImageManager.this.downloadAllSnapshots(PlaybackImageManager.this.device, PlaybackImageManager.this.fileCount);
                    }
                })).start();
            }

            this.setPlaying(true);
        }
    }

    public void togglePlaying() {
        // Flips playing; SnapshotTask advances only while playing, so pausing freezes the display
        // while downloads go on. If no timer task exists, as after the end of the list, a new
        // thread restarts the loop from index 0.
        if (this.fileCount != 0) {
            this.setPlaying(!this.playing);
            if (this.timerTask == null) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PlaybackImageManager.this.lock) {
                            PlaybackImageManager.this.currentIndex = 0;
                            PlaybackImageManager.this.snapshotIndex = 0;
                        }

                        PlaybackImageManager.this.stopped = false;
                        PlaybackImageManager.this.downloadAllSnapshots(PlaybackImageManager.this.device, PlaybackImageManager.this.fileCount);
                    }
                })).start();
            }

        }
    }

    // index of the last record starting at or before the given time, else 0
    private int findIndexByTime(int targetTime) {
        // Starting at fileCount - 1 makes a time after every start pick the last file. With starts
        // at 100, 200 and 300: 250 gives 1, 200 gives 1, 50 gives 0 and 400 gives 2.
        int result = this.fileCount - 1;

        for (int i = 0; i < this.fileCount; ++i) {
            long startTime = TimeUtils.toEpochSeconds(this.recordInfos[i].starttime);
            if (startTime == (long) targetTime) {
                result = i;
                break;
            }

            if (startTime > (long) targetTime) {
                if (i > 0) {
                    result = i - 1;
                } else {
                    result = i;
                }
                break;
            }
        }

        return result;
    }

    /**
     * onPlayingChanged fires on every call, even when the value does not change.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (this.callback != null) {
            this.callback.onPlayingChanged(this.playing);
        }

    }

    public void unregisterLoginListener() {
        LoginModule.getInstance().removeListener(this);
    }

    @Override
    public void invoke(long LoginID, int dwTotalSize, int dwDownLoadSize) {
        // -1 marks the end of the download
        if (dwDownLoadSize == -1) {
            synchronized (this.downloadSignal) {
                // completed is set inside the monitor, so downloadSnapshot still sees it if the
                // signal arrives between the end of its wait and its check.
                this.downloadSignal.complete();
                this.downloadSignal.notify();
            }
        }

    }

    @Override
    public void onDeviceDisconnected(String appPackage, int timeSeconds, String deviceId) {
        // The id string is parsed as an integer and matched against the last queried device; a
        // match is reported as error 5.
        if (this.device != null && Integer.valueOf(deviceId).intValue() == this.device.getId()) {
            if (this.callback != null) {
                this.callback.onError(5, 0);
            }
        }

    }

    private class SnapshotTask extends TimerTask {
        private SnapshotTask() {
        }

        @Override
        public void run() {
            // A tick shows the file at snapshotIndex only while playing and only once its download
            // has an entry in snapshotPaths, so the display waits for slow downloads instead of
            // skipping ahead.
            if (PlaybackImageManager.this.playing && PlaybackImageManager.this.snapshotIndex < PlaybackImageManager.this.recordInfos.length && PlaybackImageManager.this.snapshotPaths.containsKey(Integer.valueOf(PlaybackImageManager.this.snapshotIndex))) {
                PlaybackImageManager.this.onSnapshotReady(PlaybackImageManager.this.snapshotPaths.get(Integer.valueOf(PlaybackImageManager.this.snapshotIndex)));
                ++PlaybackImageManager.this.snapshotIndex;
            }

        }
    }
}

/*
 * Drives playback of recorded video in numbered windows. It reads launch arguments to start a
 * first playback, maps a time-bar position to a record file and offset for seeking, and runs a cut
 * flow that saves a chosen span locally. Per-window state lives in windowStore, mainly a
 * PlaybackParams under "winCell" holding the record list, start time, rate and progress; the
 * playbackTypes and channelIds arrays are indexed by window id. Model calls answer through
 * PresenterHandler subclasses whose handleBusiness dismisses the wait dialog and picks a toast by
 * msg.what. The cut steps must run in order: resetWindowStates sets the start fields,
 * selectEndTime sets the end fields, and downloadLocalRecord reads both.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlaybackContract.PlaybackPresenterContract;
import com.mm.android.playmodule.mvp.contract.PlaybackContract.PlaybackView;
import com.mm.android.playmodule.mvp.model.DownloadDataModel;
import com.mm.android.playmodule.mvp.model.PlaybackModel;
import com.mm.android.playmodule.playback.PlaybackListeners;
import com.mm.android.playmodule.playback.PlaybackParams;
import com.mm.android.playmodule.playback.RecordPosition;
import com.mm.android.playmodule.playback.WinCellInfo;
import com.mm.android.playmodule.views.timebar.TimeBarSegment;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Desc :回放Presenter
 */
public class PlaybackPresenter2<T extends PlaybackView, M extends PlaybackModel> extends PlaybackPresenter<T, M> implements PlaybackPresenterContract {
    /**
     * 裁剪录像相关
     */
    private NET_TIME startTime;
    /**
     * startTime and endTime are the cut bounds in NET_TIME form, passed as they are to
     * downloadByTime. endTime is only written by a selectEndTime call that passes both checks, so
     * a rejected end keeps the previous value.
     */
    private NET_TIME endTime;
    /**
     * Time-bar positions read from the view. selectEndTime rejects an end position that is not
     * strictly greater than startPosition.
     */
    private float startPosition;
    private float endPosition;
    /**
     * Wall-clock times at the two positions, used for the 1800-second limit and for the HH:mm:ss
     * text shown to the user.
     */
    private Date startDate;
    private Date endDate;

    /**
     * 当前播放文件的下标
     */
    private int currentFileIndex;

    /**
     * Set when openPlayback runs before login is done. Cleared by startPlayback, stopPlayback and
     * resetPlayAfterQuery, and read through isWaiting() and needPlayAfterQuery().
     */
    boolean isWaiting = false;

    /**
     * The model is replaced by a DownloadDataModel cast to M. Later code casts it to PlaybackModel
     * for checkBackupAuth, downloadByTime, waitDownloadStop and setDownloading, so the model
     * object must support those calls.
     */
    public PlaybackPresenter2(T view) {
        super(view);
        model = (M) new DownloadDataModel();
    }

    /**
     * With a null bundle no launch arguments are read and no playback is started from here.
     */
    @Override
    public void onCreate(Bundle value) {
        super.onCreate(value);
        if (null != value) {
            handleArguments(value);
        }
    }

    /**
     * Builds a WinCellInfo snapshot of the window from the PlaybackParams under "winCell". It
     * returns null when the window has no camera or no params. The time bars are null when the
     * params hold no record list.
     */
    public WinCellInfo clearFramePlay(int winID) {
        if (hasCamera(winID)) {
            PlaybackParams params = (PlaybackParams) windowStore.getWindowData(winID, (Object) "winCell");
            if (params != null) {
                ArrayList<TimeBarSegment> list = buildTimeBars(params.getRecords(), params.getStartTime());
                WinCellInfo winInfo = new WinCellInfo();
                winInfo.setWinId(winID);
                winInfo.setTimeBars(list);
                winInfo.setStartTime(params.getStartTime());
                winInfo.setPlayRate(params.getPlayRate());
                winInfo.setProgress(params.getProgress());
                return winInfo;
            }
        }
        return null;
    }

    /**
     * Each record becomes a segment whose ends are seconds relative to date. Example: date
     * 10:00:00 and a record from 10:05:00 to 10:10:00 give the segment 300..600. A null list gives
     * null, and an empty list gives an empty list.
     */
    private ArrayList<TimeBarSegment> buildTimeBars(List<NET_RECORDFILE_INFO> recordList, Date date) {
        if (recordList == null) {
            return null;
        }
        ArrayList<TimeBarSegment> list = new ArrayList<>();
        for (NET_RECORDFILE_INFO recordinfo : recordList) {
            long start = (TimeUtils.toDate(recordinfo.starttime).getTime() - date.getTime()) / 1000;
            long end = (TimeUtils.toDate(recordinfo.endtime).getTime() - date.getTime()) / 1000;
            TimeBarSegment segment = new TimeBarSegment(start, end);
            list.add(segment);
        }
        return list;
    }

    /**
     * Nothing extra happens here when a window stops; onPlayStopped does its own stopWindow call
     * and view update.
     */
    @Override
    protected void onWindowStopped(int winID) {

    }

    /**
     * Reads the channel, the time range and the playback type, then picks one of three launch
     * kinds: a push event, an alarm-box push, or a plain open. Each kind posts startPlayback for
     * window 0 on the handler, delayed by sLastActionTime.
     */
    private void handleArguments(Bundle bundle) {

        boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
        final int channelId = bundle.getInt("channelId", -1);
        Date dateTmp = (Date) bundle.getSerializable("startTime");
        Date date = (Date) bundle.getSerializable("endTime");
        final int playbackType = bundle.getInt("playbackType");
        // Without a "startTime" Date, both ends are built on the same day from the separate
        // year/month/day and hour/minute/second ints, each defaulting to 0. In that case any
        // "endTime" Date from the bundle is overwritten.
        if (dateTmp == null) {
            int year = bundle.getInt("year", 0);
            int month = bundle.getInt("month", 0);
            int day = bundle.getInt("day", 0);
            int startHour = bundle.getInt("startHour", 0);
            int startMinute = bundle.getInt("startMinute", 0);
            int startSecond = bundle.getInt("startSecond", 0);
            int endHour = bundle.getInt("endHour", 0);
            int endMinute = bundle.getInt("endMinute", 0);
            int endSecond = bundle.getInt("endSecond", 0);
            NET_TIME tStart = TimeUtils.createNetTime(year, month, day, startHour, startMinute, startSecond);
            NET_TIME tEnd = TimeUtils.createNetTime(year, month, day, endHour, endMinute, endSecond);
            dateTmp = TimeUtils.toDate(tStart);
            date = TimeUtils.toDate(tEnd);
        }
        // Final copies are needed so the anonymous Runnables below can capture the chosen times.
        final Date startTime = dateTmp;
        final Date endTime = date;
        if (isPushEvent) {
                setDeviceType(PlayHelper.PlayDeviceType.common_push);
                LogHelper.d("PlaybackFragment", "open push", null);
                // A playback type of -1 for window 0 is later turned into file type 0 by
                // downloadLocalRecord.
                playbackTypes[0] = -1;
                channelIds[0] = channelId;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(0, channelId, startTime, endTime, playbackType);
                    }
                }, sLastActionTime);
        } else if (bundle.getBoolean("isAlarmBoxPushEvent", false)) {
            setDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
            playbackTypes[0] = -1;
            channelIds[0] = channelId;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback(0, channelId, startTime, endTime, playbackType);
                }
            }, sLastActionTime);
        } else {
            // Without a push flag, playback starts only when a channel id was given; the -1
            // default starts nothing. The device type becomes preview_nav only when
            // "data_form_param" equals that enum name, ignoring case.
            if (channelId != -1) {
                if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(bundle.getString("data_form_param"))) {
                    setDeviceType(PlayHelper.PlayDeviceType.preview_nav);
                }

                playbackTypes[0] = -1;
                channelIds[0] = channelId;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(0, channelId, startTime, endTime, playbackType);
                    }
                }, sLastActionTime);
            }
        }
    }

    /**
     * Runs only when the selected window has a camera and isPlaying() is true. The model's
     * checkBackupAuth decides whether cut mode opens. On what == 1, msg.obj is an int code: 7002
     * enters record-cut mode, 7001 shows the no-permission toast, and any other code, or any other
     * what, shows connect-failed.
     */
    public void cutRecord() {
        final int winID = windowStore.getSelectedWinId();
        if (!hasCamera(winID)) {
            return;
        }
        if (isPlaying()) {
            WindowInfo winInfo;
            winInfo = PlayHelper.getWindowInfo(windowStore.getWindowTag(winID));
            viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings.common_msg_wait, false);
            PresenterHandler handler = new PresenterHandler(viewRef) {
                @Override
                protected void handleBusiness(Message msg) {
                    ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).dismissProgressDialog();
                    if (msg.what == 1) {
                        int nError = (int) msg.obj;
                        if (nError == 7002) {
                            PlaybackPresenter2.this.windowStore.enterRecordCut(winID);
                            PlaybackPresenter2.this.setWindowMode(PlayHelper.WindowMode.recordcut);
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).onRecordCutReady();
                        } else if (nError == 7001) {
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToast(PlayModuleResources.PlayStrings.common_msg_no_permission, 0);
                        } else {
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToast(PlayModuleResources.PlayStrings.common_connect_failed, 0);
                        }
                    } else {
                        ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToast(PlayModuleResources.PlayStrings.common_connect_failed, 0);
                    }
                }
            };
            ((PlaybackModel) model).checkBackupAuth(winInfo, handler);
        }
    }

    /**
     * Reads the current time-bar position and marks it as the cut start. The position is also
     * stored as a Date and as a NET_TIME, since selectEndTime compares against startDate and the
     * download uses startTime.
     */
    public void resetWindowStates() {
        startPosition = viewRef.get().getTimeBarPosition();
        startDate = viewRef.get().getTimeAt(startPosition);
        viewRef.get().markCutStart(startPosition);
        startTime = TimeUtils.toNetTime(startDate);
    }

    /**
     * The end is accepted only if its position is after startPosition and the span is at most 1800
     * seconds. Only then are endDate and endTime set, the end marked, and both times shown.
     */
    public void selectEndTime() {
        endPosition = viewRef.get().getTimeBarPosition();
        if (endPosition <= startPosition) {
            viewRef.get().showToast(PlayModuleResources.PlayStrings.pb_starttime_endtime, 0);
        } else {
            Date selectedDate = viewRef.get().getTimeAt(endPosition);
            // 裁剪时长不能超过1800秒
            if (Long.compare((selectedDate.getTime() - startDate.getTime()) / 1000, 1800L) > 0) {
                viewRef.get().showToast(PlayModuleResources.PlayStrings.playback_cut_time_invalid, 0);
            } else {
                endDate = selectedDate;
                endTime = TimeUtils.toNetTime(endDate);
                viewRef.get().markCutEnd(endPosition);
                viewRef.get().showCutTime(TimeUtils.formatDate(startDate, "HH:mm:ss"), TimeUtils.formatDate(endDate, "HH:mm:ss"));
            }
        }
    }

    /**
     * getRecordPaths gives the record file path first and the snapshot path second. A snapshot of
     * the selected window must succeed (return 0) and the window must have a record source before
     * downloadByTime runs with the cut bounds. Either failure shows the download-failed toast and
     * stops here.
     */
    public void downloadLocalRecord() {
        String[] paths = ProviderLocator.getDmssMainProvider().getRecordPaths("", true);
        String recordPath = paths[0];
        String playParh = paths[1];
        int winID = windowStore.getSelectedWinId();
        if (windowStore.snapshot(winID, playParh, false) != 0) {
            viewRef.get().showToast(PlayModuleResources.PlayStrings.local_file_clould_download_failed, 0);
            return;
        } else {
            WindowInfo winInfo;
            winInfo = PlayHelper.getWindowInfo(windowStore.getWindowTag(winID));
            if (PlayHelper.getRecordSource(winInfo) == null) {
                viewRef.get().showToast(PlayModuleResources.PlayStrings.local_file_clould_download_failed, 0);
                return;
            }
            viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings.common_msg_wait, false);
            PresenterHandler handler = new PresenterHandler(viewRef) {

                @Override
                protected void handleBusiness(Message msg) {
                    ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).dismissProgressDialog();
                    // On what == 1, obj is a download mode: a nonzero mode shows the started toast
                    // with 20000 as its duration argument. Zero deletes the snapshot and shows the
                    // text for the SDK's last error. On what == 2 with an Integer obj, the text
                    // for that code is shown and the snapshot deleted; any other what only
                    // dismisses the dialog.
                    if (msg.what == 1) {
                        int downloadMode = (int) msg.obj;
                        if (downloadMode != 0) {
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToast(PlayModuleResources.PlayStrings.pb_start_download_record, 20000);
                        } else {
                            PlayHelper.deleteFile(playParh);
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToastText(ProviderLocator.getDmssMainProvider().getErrorDescription(PlaybackPresenter2.this.context, INetSDK.GetLastError(), ""), 0);
                        }
                    } else if (msg.what == 2) {
                        if (msg.obj instanceof Integer) {
                            int result = (int) msg.obj;
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToastText(ProviderLocator.getDmssMainProvider().getErrorDescription(PlaybackPresenter2.this.context, result, ""), 0);
                            PlayHelper.deleteFile(playParh);
                        }
                    }
                }
            };
            int fileType;
            // The -1 set by handleArguments is mapped to file type 0; any other value is passed
            // through unchanged.
            if (playbackTypes[winID] == -1) {
                fileType = 0;
            } else {
                fileType = playbackTypes[winID];
            }
            ((PlaybackModel) model).downloadByTime(winInfo, fileType, startTime, endTime, recordPath, handler);
        }
    }

    /**
     * Returns -1 when the selected window has no PlaybackParams. Otherwise the result is also
     * stored as the window's progress, which seekPlayback hands back to the view through
     * restoreProgress when a seek has no target.
     */
    public float getTimeOffset(long timeMillis) {
        int winID = windowStore.getSelectedWinId();
        PlayHelper.getWindowInfo(windowStore.getWindowTag(winID));
        PlaybackParams params = (PlaybackParams) windowStore.getWindowData(winID, (Object) "winCell");
        if (params == null) {
            return -1f;
        } else {
            float seconds = (float) (timeMillis - (params.getStartTime().getTime() / 1000));
            params.setProgress(seconds);
            return seconds;
        }


    }

    /**
     * When logged in, the selected window plays at once. Otherwise isWaiting is set, a wait dialog
     * is shown, and the model's waitDownloadStop reports back. A what == 1 reply with false shows
     * the timeout toast; starting playback afterwards is left to callers that check
     * needPlayAfterQuery.
     */
    public void openPlayback() {
        if (ProviderLocator.getDmssMainProvider().isLoggedIn()) {
            startPlayback(windowStore.getSelectedWinId());
        } else {
            isWaiting = true;
            viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings.common_msg_wait, false);
            final PresenterHandler handler = new PresenterHandler() {
                @Override
                protected void handleBusiness(Message msg) {
                    ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).dismissProgressDialog();
                    if (msg.what == 1) {
                        boolean isSuccess = (boolean) msg.obj;
                        if (!isSuccess) {
                            ((PlaybackView) PlaybackPresenter2.this.viewRef.get()).showToast(PlayModuleResources.PlayStrings.common_msg_request_timeout, 0);
                            // 连接超时
                        }
                    }
                }
            };
            ((PlaybackModel) model).waitDownloadStop(handler);
        }
    }

    /**
     * CURRENT_WINDOW is resolved to the selected window. The view is then asked for a direct or an
     * indirect play of the window's device and channel, as isDirectStream decides.
     */
    public void startPlayback(int winID) {
        isWaiting = false;
        winID = (winID == PlayHelperConstants.CURRENT_WINDOW) ? windowStore.getSelectedWinId() : winID;
        WindowInfo info = PlayHelper.getWindowInfo(windowStore.getWindowTag(winID));

        if (isDirectStream(winID)) {
            viewRef.get().playDirect(info.getDevice(), info.getChannel());
        } else {
            viewRef.get().playIndirect(info.getDevice(), info.getChannel());
        }
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void stopPlayback() {
        isWaiting = false;
        ((PlaybackModel) model).setDownloading(false);
    }

    /**
     * The finish listener runs later through the handler, after the view has already been told of
     * the refresh. The window gets the REFRESH state whatever the device type.
     */
    public void refreshWindow(int winID) {
        removeWindow(winID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlaybackListeners.finishListener != null) {
                    PlaybackListeners.finishListener.onFinish();
                }
            }
        });

        if (getDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                || getDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            windowStore.setWinState(PlayHelper.WinState.REFRESH, winID, null);
        } else {
            windowStore.setWinState(PlayHelper.WinState.REFRESH, winID, null);
        }
        viewRef.get().onWindowRefreshed(winID);
    }

    public void removeWindow(int winID) {
        dispatcher.remove(winID);
    }

    public void resetWindow() {
        int winID = windowStore.getSelectedWinId();
        windowStore.resetWindow(winID);
        viewRef.get().onWindowReset();
    }

    /**
     * Besides the parent's release, the "record_current_index" entry is cleared and the window
     * leaves the dispatcher. The state is reset to NONE only for the two push device types.
     */
    @Override
    public void releaseWindow(int winID) {
        super.releaseWindow(winID);
        windowStore.putWindowData(winID, "record_current_index", null);
        removeWindow(winID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlaybackListeners.finishListener != null) {
                    PlaybackListeners.finishListener.onFinish();
                }
            }
        });
        if (getDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                || getDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            windowStore.setWinState(PlayHelper.WinState.NONE, winID, null);
        }
        viewRef.get().onWindowRefreshed(winID);
    }

    /**
     * The view is told about the current window before the dispatcher is released. onDestroy below
     * releases the dispatcher the same way.
     */
    @Override
    public void stopAllPlay() {
        super.stopAllPlay();
        viewRef.get().onAllPlayStopped(getCurrentWindow());
        if (dispatcher != null) {
            dispatcher.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dispatcher != null) {
            dispatcher.release();
        }
    }

    /**
     * seconds is compared with record times as epoch seconds. For RTSP or HTTP playback cameras,
     * findRecordAt picks a file and an offset inside it, and that file is played. Other cameras
     * get one offset across the whole record span; -1 means no target, and the view's progress is
     * put back.
     */
    public void seekPlayback(long seconds) {
        int winID = windowStore.getSelectedWinId();
        if (!hasCamera(winID)) {
            return;
        }
        PlaybackParams params = (PlaybackParams) windowStore.getWindowData(winID, (Object) "winCell");
        if (params == null) {
            return;
        }
        // Reset first, so the RTSP/HTTP branch starts from file 0 when findRecordAt returns null.
        currentFileIndex = 0;
        WindowInfo info = PlayHelper.getWindowInfo(windowStore.getWindowTag(winID));
        if (info.getCameraInfo().cameraParam instanceof RTSPPBCamera || info.getCameraInfo().cameraParam instanceof HttpPBCamera) {
            RecordPosition position = findRecordAt(seconds, params);
            if (position != null) {
                playDispatcher.playRecord(winID, info, currentFileIndex, position.getRecord(), false, position.getOffset());
            }
        } else {
            long offset = calcSeekOffset(seconds, params);
            if (offset == -1) {
                viewRef.get().restoreProgress(params.getProgress());
            } else {
                seek(offset);
            }
        }
    }

    /**
     * 计算seek的偏移点
     *
     * @param seconds 时间(秒)
     * @return 偏移点
     */
    private long calcSeekOffset(long seconds, PlaybackParams params) {
        // Returns -1 when there is no playable point, or a count of seconds from the first file's
        // start. Example with files 100–200 and 300–400: 50 gives 0, 150 gives 50, the gap at 250
        // gives 200 (the next file's start), 350 gives 250, and 450 gives -1.
        long offset = -1;
        if (params == null) {
            return offset;
        }
        List<NET_RECORDFILE_INFO> records = params.getRecords();
        if (records == null || records.size() == 0) {
            return offset;
        }
        // Offsets are counted from the first file's start, so a time in a later file includes the
        // gaps before it.
        long start = TimeUtils.toEpochSeconds(records.get(0).starttime);
        // 如果时间在第一个文件之前, 则都从第一个文件开始时间开始
        if (seconds < TimeUtils.toEpochSeconds(records.get(0).starttime)) {
            return 0;
        }
        // 如果时间在倒数一个文件结束时间之后
        if (seconds > TimeUtils.toEpochSeconds(records.get(records.size() - 1).endtime)) {
            return offset;
        }

        // Files are checked in list order and the first match wins. A time equal to a file's end
        // counts as inside that file.
        for (int i = 0; i < records.size(); i++) {
            NET_RECORDFILE_INFO current = records.get(i);
            // 遍历各个文件, 如果时间在当前文件范围内
            if (seconds >= TimeUtils.toEpochSeconds(current.starttime)
                    && seconds <= TimeUtils.toEpochSeconds(current.endtime)) {
                offset = seconds - start;
                break;
            }
            if (i < records.size() - 1) {
                NET_RECORDFILE_INFO next = records.get(i + 1);
                // 若不在当前文件中, 则看是否在当前文件结束时间和下个文件开始时间之间, 是则从下个文件的开始时间开始播放
                if (seconds > TimeUtils.toEpochSeconds(current.endtime) && seconds < TimeUtils.toEpochSeconds(next.starttime)) {
                    offset = TimeUtils.toEpochSeconds(next.starttime) - start;
                    break;
                }
                // 若都不是, 继续遍历
            }
        }
        return offset;
    }

    /**
     * Unlike calcSeekOffset, this returns an offset inside one file and stores that file's index
     * in currentFileIndex. Example with files 100–200 and 300–400: 50 gives file 0 at offset 0,
     * 350 gives file 1 at offset 50, 250 gives file 1 at offset 0, and 450 gives null.
     */
    private RecordPosition findRecordAt(long seconds, PlaybackParams params) {
        RecordPosition position = null;
        if (params == null) {
            return position;
        }
        List<NET_RECORDFILE_INFO> records = params.getRecords();
        if (records == null || records.size() == 0) {
            return position;
        }
        long start = TimeUtils.toEpochSeconds(records.get(0).starttime);
        // 如果时间在第一个文件之前, 则都从第一个文件开始时间开始
        if (seconds < TimeUtils.toEpochSeconds(records.get(0).starttime)) {
            currentFileIndex = 0;
            return new RecordPosition(records.get(0), 0, currentFileIndex);
        }
        // 如果时间在倒数一个文件结束时间之后
        if (seconds > TimeUtils.toEpochSeconds(records.get(records.size() - 1).endtime)) {
            return position;
        }

        for (int i = 0; i < records.size(); i++) {
            NET_RECORDFILE_INFO current = records.get(i);
            // 遍历各个文件, 如果时间在当前文件范围内
            if (seconds >= TimeUtils.toEpochSeconds(current.starttime) &&
                    seconds <= TimeUtils.toEpochSeconds(current.endtime)) {
                long offset = seconds - TimeUtils.toEpochSeconds(current.starttime);
                currentFileIndex = i;
                return new RecordPosition(current, offset, currentFileIndex);
            }
            if (i < records.size() - 1) {
                NET_RECORDFILE_INFO next = records.get(i + 1);
                // 若不在当前文件中, 则看是否在当前文件结束时间和下个文件开始时间之间, 是则从下个文件的开始时间开始播放
                if (seconds > TimeUtils.toEpochSeconds(current.endtime) &&
                        seconds < TimeUtils.toEpochSeconds(next.starttime)) {
                    // start is set to the next file's start, so the offset below is 0 and playback
                    // begins at the top of that file.
                    start = TimeUtils.toEpochSeconds(next.starttime);
                    long offset = TimeUtils.toEpochSeconds(next.starttime) - start;
                    currentFileIndex = i + 1;
                    return new RecordPosition(next, offset, currentFileIndex);
                }
                // 若都不是, 继续遍历
            }
        }

        return position;
    }

    /**
     * Only the stored rate in the window's params changes here; no call to the player is made.
     */
    public void setPlaySpeed(float speed) {
        int winID = windowStore.getSelectedWinId();
        if (!hasCamera(winID)) {
            return;
        }
        PlaybackParams params = (PlaybackParams) windowStore.getWindowData(winID, (Object) "winCell");
        if (params != null) {
            params.setPlayRate(speed);
        }
    }

    /** The device ended a window's playback (its recordings played out). */
    public void onPlayStopped(int winIndex) {
        // The view gets the ordinal of STATUS_STOPED, not the enum value itself.
        stopWindow(winIndex);
        viewRef.get().updateWindowState(winIndex, PlayHelper.PlayState.STATUS_STOPED.ordinal());
    }

    /** A playback chosen in the record picker: played as the picker asks (see handleBundle). */
    @Override
    public void handleActivityResult(Bundle recordInfo, int resultCode) {
        handleBundle(recordInfo, resultCode);
    }

    /** The non-Wi-Fi warning is due once a playback was asked for. */
    @Override
    public boolean getNonWifiDialogState() {
        return windowStore.isActive(getCurrentWindow());
    }

    // The playback screen's names for the presenter's work.

    /** The channel picker, to choose the channels to play back. */
    public void goToDeviceList(String title) {
        showWindowList(title);
    }

    /** A playback asked for while the login was still going on plays once the query is over. */
    public boolean needPlayAfterQuery() {
        return isWaiting;
    }

    public void resetPlayAfterQuery() {
        isWaiting = false;
    }

    /** The selected window plays its last request again. */
    public void replay() {
        int winIndex = getCurrentWindow();
        // Nothing happens unless the window has a "recordRequestCell" extra, the last request that
        // can be played again.
        if (windowStore.getExtra(winIndex, "recordRequestCell") != null) {
            onPlaybackStopped(winIndex);
        }
    }

    public int getPlayState() {
        return windowStore.getPlayState(getCurrentWindow());
    }

    public boolean isPlaying(int winIndex) {
        return windowStore.isWindowPlaying(winIndex);
    }

    public boolean isControlEnabled(int winIndex) {
        return hasCamera(winIndex);
    }

    public int[] getRecordTypes() {
        return playbackTypes;
    }

    public WinCellInfo getWinCellInfo(int winIndex) {
        // Same result as clearFramePlay: null when the window has no camera or no params.
        return clearFramePlay(winIndex);
    }

    public float getPlaySpeed() {
        return windowStore.getSpeed(getCurrentWindow());
    }

    /** Cut: the start marked at the time bar's position, then the end, then the piece saved. */
    public void startRecordCut() {
        resetWindowStates();
    }

    public void stopRecordCut() {
        selectEndTime();
    }

    public void confirmRecordCut() {
        downloadLocalRecord();
    }

    public boolean isCloudStorageEnabled(int winIndex) {
        return isCloudChannel(winIndex);
    }

    /** Cloud storage needs a package, which no account here has. */
    public void goCloudStorage() {
        viewRef.get().showNoCloudPackageDialog("", 0);
    }
}

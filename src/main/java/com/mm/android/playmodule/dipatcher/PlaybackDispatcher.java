/*
 * startPlaybackTask stores a request tag and builds the camera on the caller's thread. It then
 * queries recordings on a new thread and posts the outcome to the main looper. Only a post that
 * still matches the window's current request tag applies its result, so a newer request or
 * remove() voids an older one. On success the recordings go into a PlaybackParams tag, the camera
 * is set and the window plays. A missing camera, an SDK error or an empty list goes to queryFailed
 * instead.
 */
package com.mm.android.playmodule.dipatcher;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.playmodule.base.BasePresenter;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.playback.PlaybackParams;
import com.mm.android.playmodule.playback.RecordRequestCell;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.logic.utility.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Starts a window's playback: the channel's recordings between two times are asked of the device,
 * kept for the window's time bar (window tag "winCell") and played; the request is kept in
 * "recordRequestCell" for replays. A channel without recordings reports the query result instead.
 */
public class PlaybackDispatcher<T extends PlayContract2.PlayView, F extends PlayDataSource> extends BasePresenter<T, F> {
    /** The most recordings one query returns. */
    private static final int MAX_RECORDS = 100;
    /**
     * The background query posts its results here, so window-store and view calls happen on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public PlaybackDispatcher(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        super(viewRef, dataSource, windowStore, playOptions, presenter);
    }

    public void startPlaybackTask(final int winIndex, final Date startTime, final Date endTime, final int channelId, final int playbackType, boolean isDirect) {
        final RecordRequestCell request = new RecordRequestCell(startTime, endTime, channelId, playbackType, isDirect);
        // Stored before the query starts; the posted runnable compares the tag against this exact
        // object.
        windowStore.setWindowTag(winIndex, "recordRequestCell", request);
        final Camera camera = PlayHelper.createPlaybackCamera(channelId, playbackType, startTime, endTime);
        // Fails at once on the calling thread without starting a query; the request tag stays set.
        if (camera == null) {
            queryFailed(winIndex, -1, channelId);
            return;
        }
        // Nothing stops this thread, so a superseded query runs to its end and only its result is
        // discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NET_RECORDFILE_INFO> records = new ArrayList<>();
                final int error = queryRecords(channelId, playbackType, startTime, endTime, records);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares references: a later startPlaybackTask or remove() replaces the
                        // tag, and release() nulls windowStore, so stale results stop here.
                        if (windowStore == null || windowStore.getWindowTag(winIndex, "recordRequestCell") != request) {
                            return;
                        }
                        // A successful query with no recordings is treated as a failure and
                        // reported with error 0.
                        if (error != 0 || records.isEmpty()) {
                            queryFailed(winIndex, error, channelId);
                            return;
                        }
                        PlaybackParams params = new PlaybackParams();
                        params.setRecords(records);
                        params.setStartTime(startTime);
                        params.setEndTime(endTime);
                        // The tags are stored before the camera is set, and play comes last, so
                        // the window never plays without its recordings stored.
                        windowStore.setWindowTag(winIndex, "winCell", params);
                        windowStore.setCamera(winIndex, camera);
                        windowStore.play(winIndex);
                    }
                });
            }
        }, "playback-query").start();
    }

    /** The device's recordings of a channel between two times; 0, or the SDK's error. */
    static int queryRecords(int channelId, int playbackType, Date startTime, Date endTime, List<NET_RECORDFILE_INFO> out) {
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
        Device device = channel == null ? null : DeviceDbManager.getInstance().getDeviceById(channel.getDeviceId());
        // A missing channel and a missing device both return -1 before any login is tried.
        if (device == null) {
            return -1;
        }
        LoginHandle login = LoginModule.getInstance().getLoginInfo(device);
        if (login == null || login.handle == 0) {
            return login == null ? -1 : login.errorCode;
        }
        // The SDK fills a preallocated array, so each slot needs an object, and at most 100
        // recordings come back.
        NET_RECORDFILE_INFO[] infos = new NET_RECORDFILE_INFO[MAX_RECORDS];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new NET_RECORDFILE_INFO();
        }
        Integer count = new Integer(0);
        // A negative playback type is sent as 0.
        if (!INetSDK.QueryRecordFile(login.handle, channel.getNum(), playbackType < 0 ? 0 : playbackType,
                TimeUtils.toNetTime(startTime), TimeUtils.toNetTime(endTime), null, infos, count, 5000, false)) {
            return INetSDK.GetLastError();
        }
        // The count is capped at the array length, so a reported count of 150 copies 100 entries
        // and a count of 0 copies none.
        out.addAll(Arrays.asList(infos).subList(0, Math.min(count.intValue(), infos.length)));
        return 0;
    }

    private void queryFailed(int winIndex, int error, int channelId) {
        T view = viewRef.get();
        if (view == null || !view.isActive()) {
            return;
        }
        // Playback views get the error and the channel; other views get the fixed play error 8002
        // for the window.
        if (view instanceof PlaybackContract.PlaybackView) {
            ((PlaybackContract.PlaybackView) view).notifyQueryRecordResult(winIndex, error, channelId);
        } else {
            view.showPlayError(winIndex, 8002);
        }
    }

    /** Forgets a window's playback request and recordings. */
    public void remove(int winIndex) {
        // Clearing this tag also voids any query still running for the window, because its posted
        // result no longer matches.
        windowStore.setWindowTag(winIndex, "recordRequestCell", null);
        windowStore.setWindowTag(winIndex, "winCell", null);
    }
}

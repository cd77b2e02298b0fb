package com.mm.android.playmodule.dipatcher;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.mm.android.playmodule.base.BasePresenter;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.playback.RecordRequestCell;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Starts a window's playback: the channel's recordings between two times, played from the device
 * (the request is kept in the window tag "recordRequestCell" for replays).
 */
public class PlaybackDispatcher<T extends PlayContract2.PlayView, F extends PlayDataSource> extends BasePresenter<T, F> {

    public PlaybackDispatcher(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        super(viewRef, dataSource, windowStore, playOptions, presenter);
    }

    public void startPlaybackTask(int winIndex, Date startTime, Date endTime, int channelId, int playbackType, boolean isDirect) {
        windowStore.setWindowTag(winIndex, "recordRequestCell", new RecordRequestCell(startTime, endTime, channelId, playbackType, isDirect));
        Camera camera = PlayHelper.createPlaybackCamera(channelId, playbackType, startTime, endTime);
        if (camera == null) {
            T view = viewRef.get();
            if (view != null && view.isActive()) {
                view.showPlayError(winIndex, 8002);
            }
            return;
        }
        windowStore.setCamera(winIndex, camera);
        windowStore.play(winIndex);
    }

    /** Forgets a window's playback request and recordings. */
    public void remove(int winIndex) {
        windowStore.setWindowTag(winIndex, "recordRequestCell", null);
        windowStore.setWindowTag(winIndex, "winCell", null);
    }
}

/*
 * Decides whether a window's stream can go fisheye, and starts recording a window into files whose
 * paths come from the main provider, reporting the outcome as one of the record status codes. Both
 * work through the shared PlayWindowStore, which holds the player and the per-window state.
 */
package com.mm.android.playmodule.e;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * A play presenter's stream options: what a window's stream is and how it is recorded.
 * startRecord answers the record statuses the presenters show: 2000 started, 2002 no storage,
 * 2003 storage full, 2004 the player refused.
 */
public class PlayOptions {
    public static final int RECORD_STARTED = 2000;
    public static final int RECORD_NO_STORAGE = 2002;
    public static final int RECORD_STORAGE_FULL = 2003;
    public static final int RECORD_FAILED = 2004;

    private final WeakReference<? extends PlayContract2.PlayView> viewRef;
    private final BasePlayPresenter presenter;
    private final PlayWindowStore windowStore;
    private final PlayDataSource model;

    public PlayOptions(WeakReference<? extends PlayContract2.PlayView> viewRef, BasePlayPresenter presenter, PlayWindowStore windowStore, PlayDataSource model) {
        this.viewRef = viewRef;
        this.presenter = presenter;
        this.windowStore = windowStore;
        this.model = model;
    }

    /** A fisheye stream is one the player can show in fisheye mode. */
    public boolean isFisheyeStream(int winIndex) {
        // Short-circuit order means the fisheye probe, which toggles fisheye on the player, runs
        // only for a window whose stream is already playing.
        return windowStore.isStreamPlaying(winIndex) && windowStore.isFisheyeSupported(winIndex);
    }

    /**
     * Records the window's stream into the recordings folder, a .jpg cover beside it (its path
     * kept in the window tag "recordSnapshotPath").
     */
    public int startRecord(int winIndex, WindowInfo winInfo, String deviceType, boolean fisheye) {
        // The storage checks come first, so no path is asked for and nothing is written when
        // storage is not mounted or is short of space.
        if (!StorageUtils.isExternalStorageMounted()) {
            return RECORD_NO_STORAGE;
        }
        if (!StorageUtils.hasEnoughStorage()) {
            return RECORD_STORAGE_FULL;
        }
        // paths[0] is the video file and paths[1] the cover picture; only the video's folder is
        // made here, because snapshot makes the cover's folder itself.
        String[] paths = ProviderLocator.getDmssMainProvider().getRecordPaths(deviceType, true);
        File folder = new File(paths[0]).getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            return RECORD_NO_STORAGE;
        }
        // The cover is taken before the recording starts, and its path is tagged on the window
        // whatever snapshot returns.
        windowStore.snapshot(winIndex, paths[1], false);
        windowStore.setWindowTag(winIndex, "recordSnapshotPath", paths[1]);
        // The player answers 1 for a started recording; any other answer becomes RECORD_FAILED.
        return windowStore.startRecord(winIndex, paths[0], 0) == 1 ? RECORD_STARTED : RECORD_FAILED;
    }
}

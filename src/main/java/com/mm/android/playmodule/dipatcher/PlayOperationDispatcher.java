/*
 * Sets a player event listener on the window store when it is built, and turns each callback into
 * a play-state change plus a view call. Result, played and finished events update the store first,
 * then reach the view only if it is still referenced and active. Time events touch only the view.
 * Once release clears windowStore, the state events are ignored.
 */
package com.mm.android.playmodule.dipatcher;

import com.mm.android.playmodule.helper.WindowInfo;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.account.ProviderLocator;
import com.mm.android.playmodule.base.BasePresenter;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.Api.Time;
import com.mm.uc.BasePlayerEventListener;

import java.lang.ref.WeakReference;

/**
 * Hears the player's events of the presenter's windows and hands them to the window store and the
 * view: a stream that plays ends the window's loading (result 1000), a failure shows the error.
 */
public class PlayOperationDispatcher<T extends PlayContract2.PlayView, F extends PlayDataSource> extends BasePresenter<T, F> {
    /** The play result a view takes as "the window plays". */
    public static final int RESULT_PLAYING = 1000;

    public PlayOperationDispatcher(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        super(viewRef, dataSource, windowStore, playOptions, presenter);
        // The listener drops the stream type and passes only the window index with the code or
        // time to the methods below.
        windowStore.setPlayerEventListener(new BasePlayerEventListener() {
            @Override
            public void onPlayerResult(int winIndex, int retCode, int streamType) {
                onResult(winIndex, retCode);
            }

            @Override
            public void onStreamPlayed(int winIndex) {
                onPlayed(winIndex);
            }

            @Override
            public void onPlayFinished(int winIndex) {
                onFinished(winIndex);
            }

            @Override
            public void onPlayerTime(int winIndex, Time time) {
                onTime(winIndex, time);
            }
        });
    }

    private T view() {
        T view = viewRef == null ? null : viewRef.get();
        // Returns null both for a cleared reference and for an inactive view, so callbacks that
        // arrive after the screen has gone are dropped.
        return view != null && view.isActive() ? view : null;
    }

    void onResult(int winIndex, int retCode) {
        // Code 1 returns early with no state change; any other code stops the window and shows the
        // provider's message for that code.
        if (retCode == 1 || this.windowStore == null) {
            return;
        }
        this.windowStore.setPlayState(winIndex, PlayHelper.PlayState.STATUS_STOPED);
        T view = view();
        if (view != null) {
            String text = ProviderLocator.getMainProvider().getErrorMessage(view.getContext(), retCode, "");
            view.onPlayResult(winIndex, retCode, text);
        }
    }

    void onPlayed(int winIndex) {
        if (this.windowStore == null) {
            return;
        }
        this.windowStore.setPlayState(winIndex, PlayHelper.PlayState.STATUS_PLAYING);
        T view = view();
        if (view != null) {
            // Success goes through the same onPlayResult as errors, with empty text, so the view
            // tells them apart by the code.
            view.onPlayResult(winIndex, RESULT_PLAYING, "");
        }
    }

    void onFinished(int winIndex) {
        if (this.windowStore == null) {
            return;
        }
        // The state is set to stopped before the view hears of it, so the view already sees the
        // window as stopped.
        this.windowStore.setPlayState(winIndex, PlayHelper.PlayState.STATUS_STOPED);
        T view = view();
        if (view != null) {
            view.onPlayFinished();
            view.onWindowUpdated(winIndex, 0);
        }
    }

    void onTime(int winIndex, Time time) {
        T view = view();
        // Skipped for a null time. Unlike the other events this one does not check windowStore, so
        // it still reaches an active view after release.
        if (view != null && time != null) {
            view.onPlayTimeUpdate(winIndex, time.toSeconds(), 0);
        }
    }

    /** Plays a window's recording file from an offset (seconds into the file). */
    public void playRecord(int winIndex, WindowInfo info, int fileIndex, NET_RECORDFILE_INFO record, boolean stopFirst, long offset) {
        // The file index is stored as the window's "record_current_index" tag first. The window is
        // then stopped, played and seeked in that order, so the seek comes after the new play.
        windowStore.setWindowTag(winIndex, "record_current_index", fileIndex);
        windowStore.stop(winIndex);
        windowStore.play(winIndex);
        windowStore.seek(winIndex, offset);
    }
}

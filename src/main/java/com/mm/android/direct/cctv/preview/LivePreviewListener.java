/*
 * Declares the calls a live preview manager makes to its screen, added to the play-window
 * callbacks it inherits. Window events carry a window index, connection changes carry a play
 * handle, and split changes carry the mode together with the paging state. Two methods return a
 * boolean, so the screen's answer goes back to the caller.
 */
package com.mm.android.direct.cctv.preview;

import android.os.Bundle;

import com.mm.android.direct.cctv.playcontrol.PlayWindowCallback;
import com.mm.uc.IWindowListener;

/**
 * What the live preview manager tells its screen: the play window's events, passed on under the
 * manager's names, and the manager's own news (cameras placed, playback started in a window,
 * windows stopped, the saved split restored, messages for a window).
 */
public interface LivePreviewListener extends PlayWindowCallback {
    void onCamerasChanged();

    void onPlaybackChanged(boolean isPlayback, int windowIndex);

    void onWindowsStopped();

    /**
     * Connection events are keyed by play handle, not window index, so the screen finds the window
     * from the handle.
     */
    void onDeviceDisconnected(long playHandle);

    void onDeviceReconnected(long playHandle);

    void onRestoreSplit(int splitNumber);

    void onAudioChanged(boolean enabled);

    /** A message for the window handler: what is 105, 107 or the no-permission code. */
    void onWindowMessage(int what, Bundle data);

    void onCellSwapped(int fromIndex, int toIndex);

    void onHelpWindow(int windowIndex);

    void onLockWindow(int windowIndex);

    void onOpenWindow(int windowIndex);

    void onRefreshWindow(int windowIndex);

    boolean onLongPressBegin(int windowIndex, IWindowListener.Direction direction);

    void onPtzZoomStart(int windowIndex);

    void onPtzZoomFinish(int windowIndex, IWindowListener.ZoomType zoomType);

    void onSlideBegin(IWindowListener.Direction direction);

    void onSlideEnd(IWindowListener.Direction direction);

    /**
     * Reports the split mode together with the paging state: cells on the current page, the
     * current page and the page count.
     */
    void onSplitChanged(int windowSplitMode, int curPageCellNum, int curPage, int maxPageNum);

    boolean onWindowDoubleClick(int windowIndex, int cellState);

    void onWindowMaximized(int windowIndex, int width, int height);

    void onWindowRestored(int windowIndex, int width, int height);
}

/*
 * Lets a screen implement only its own callback names: each default method that overrides a
 * LivePreviewListener call forwards to the matching abstract method here. Several listener calls
 * can fold into one screen call; for example, onAudioChanged and onAudioToggled both become
 * onAudioChange. Arguments pass through by position, so for example onSplitChanged's four values
 * land in onSplitNumber's newNum, page, windowIndex and type. The last group of listener calls has
 * empty defaults, and the screen never hears them.
 */
package com.mm.android.direct.preview;

import android.os.Bundle;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.preview.LivePreviewListener;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.IWindowListener.ZoomType;

/**
 * The live preview screen's callbacks under the screen's own names. The preview manager calls its
 * LivePreviewListener names; each of those is handed here to the screen's name for the same news.
 */
public interface PreviewCallback extends LivePreviewListener {
    void onAudioChange(boolean isOpen);

    void onChangeMenuState(boolean isPlayback, int windowIndex);

    void onChangeSplit(int windowNum);

    void onClearTimeBar(int windowIndex);

    void onClickHelp(int windowIndex);

    void onCloseAll();

    void onDisConnect(String message, int errorId, int deviceId);

    void onError(int type, Bundle data);

    void onMaximineWindowSize(int currentIndex, int maxIndex, int type);

    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);

    boolean onWindowLongPressBegin(int winIndex, Direction direction);

    boolean onWindowDBClick(int currentWinIndex, int cellNumber);

    void onResumeWindowSize(int currentWinIndex, int splitMode, int currentPage);

    void onOpenDeviceList(int action);

    void onSwapCell(int srcIndex, int desIndex);

    void onSnapResult(boolean success, int errorCode);

    void onOpenEvent();

    void onSplitNumber(int newNum, int page, int windowIndex, int type);

    void onPlayerTime(int playIndex, Time realTime);

    void onQueryReordFaild(int realIndex, int error);

    void onPTZZoomBegin(int winIndex);

    void onPTZZoomEnd(int winIndex, ZoomType zoomType);

    void onPlaySpeedChanged(int winIndex, float speedValue);

    void onPlayStatusChanged(int winIndex, int state);

    void onReflash(int winIndex);

    @Override
    default void onPlaybackChanged(boolean isPlayback, int windowIndex) {
        onChangeMenuState(isPlayback, windowIndex);
    }

    @Override
    default void onWindowsStopped() {
        onCloseAll();
    }

    @Override
    default void onRestoreSplit(int splitNumber) {
        onChangeSplit(splitNumber);
    }

    @Override
    default void onAudioChanged(boolean enabled) {
        onAudioChange(enabled);
    }

    @Override
    default void onAudioToggled(boolean enabled) {
        // Ends in the same target as onAudioChanged, so the screen cannot tell the two apart.
        onAudioChange(enabled);
    }

    @Override
    default void onWindowMessage(int what, Bundle data) {
        // Every window message goes to onError with its what code as the type, whatever that code
        // is.
        onError(what, data);
    }

    @Override
    default void onCellSwapped(int fromIndex, int toIndex) {
        onSwapCell(fromIndex, toIndex);
    }

    @Override
    default void onHelpWindow(int windowIndex) {
        onClickHelp(windowIndex);
    }

    @Override
    default void onRefreshWindow(int windowIndex) {
        onReflash(windowIndex);
    }

    @Override
    default boolean onLongPressBegin(int windowIndex, Direction direction) {
        // The screen's boolean answer goes back to the caller unchanged.
        return onWindowLongPressBegin(windowIndex, direction);
    }

    @Override
    default void onPtzZoomStart(int windowIndex) {
        onPTZZoomBegin(windowIndex);
    }

    @Override
    default void onPtzZoomFinish(int windowIndex, ZoomType zoomType) {
        onPTZZoomEnd(windowIndex, zoomType);
    }

    @Override
    default void onSlideBegin(Direction direction) {
        onSlippingBegin(direction);
    }

    @Override
    default void onSlideEnd(Direction direction) {
        onSlippingEnd(direction);
    }

    @Override
    default void onSplitChanged(int windowSplitMode, int curPageCellNum, int curPage, int maxPageNum) {
        // Passed by position: windowSplitMode becomes newNum, curPageCellNum becomes page, curPage
        // becomes windowIndex and maxPageNum becomes type.
        onSplitNumber(windowSplitMode, curPageCellNum, curPage, maxPageNum);
    }

    @Override
    default boolean onWindowDoubleClick(int windowIndex, int cellState) {
        // cellState arrives as cellNumber, and the screen's answer goes back unchanged.
        return onWindowDBClick(windowIndex, cellState);
    }

    @Override
    default void onWindowMaximized(int windowIndex, int width, int height) {
        // Passed by position, so width arrives as maxIndex and height as type.
        onMaximineWindowSize(windowIndex, width, height);
    }

    @Override
    default void onWindowRestored(int windowIndex, int width, int height) {
        // Likewise, width arrives as splitMode and height as currentPage.
        onResumeWindowSize(windowIndex, width, height);
    }

    @Override
    default void onSnapshotResult(boolean result, int message) {
        // The int arrives as errorCode.
        onSnapResult(result, message);
    }

    /** The device (a numeric id) went away: the screen stops its talk and logs it out. */
    @Override
    default void onDeviceRemoved(String deviceId, int extraMessage, int errId) {
        // The id string becomes the message and its parsed int the device id, while errId becomes
        // errorId and extraMessage is dropped. A non-numeric id throws NumberFormatException here.
        onDisConnect(deviceId, errId, Integer.parseInt(deviceId));
    }

    // News the screen has no handler for.

    @Override
    default void onCamerasChanged() {
    }

    @Override
    default void onDeviceDisconnected(long playHandle) {
    }

    @Override
    default void onDeviceReconnected(long playHandle) {
    }

    @Override
    default void onLockWindow(int windowIndex) {
    }

    @Override
    default void onOpenWindow(int windowIndex) {
    }

    @Override
    default void onStreamStopped(int streamId) {
    }

    @Override
    default void onStreamFailed(int streamId) {
    }
}

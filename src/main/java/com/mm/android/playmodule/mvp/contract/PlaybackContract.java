/*
 * Lets one playback fragment answer to two sets of names. PlaybackView keeps the screen's own
 * abstract methods and turns the presenters' names into calls to them, both the overrides of the
 * shared playback view and the extra defaults declared here. PlaybackPresenterContract adds
 * nothing to PlaybackViewCallback, so a presenter typed by it offers exactly the shared playback
 * callbacks.
 */
package com.mm.android.playmodule.mvp.contract;

import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackViewCallback;
import com.mm.db.ChannelInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Contract of the device playback screen (PlaybackFragment) and its presenter (PlaybackPresenter2). */
public interface PlaybackContract {

    interface PlaybackPresenterContract extends PlaybackViewCallback {
    }

    /**
     * The playback screen under its own names; the presenters' names for the same calls hand on to
     * them.
     */
    interface PlaybackView extends com.mm.android.playmodule.mvp.contract.playback.PlaybackView {
        void notifyPlayResult(int winIndex, int errorCode);

        void notifyPlayTimeChanged(int winIndex, long playTime, long recordLength);

        void notifyQueryRecordResult(int winIndex, int errorCode, int nChannelId);

        void setSeekBarCanTouch(boolean canTouch);

        void refreshControlState(int winIndex);

        void openMainPage();

        void openChannelSelector(List<Integer> channelIds, String params);

        void resetSeekBar(int winIndex);

        float getSeekBarProgress();

        Date getSeekBarDate(float progress);

        void setSeekBarProgress(float progress);

        void setCutStartProgress(float progress);

        void setCutStopProgress(float progress);

        void refreshControls(boolean show);

        void setControlEnable(boolean isEnable);

        void showCutMenu();

        void hideCutMenu();

        void showSaveRecordDialog(String type, String startTime);

        void showToastWithDuration(String message, int duration);

        void showNoCloudPackageDialog(String goBuyUrl, int showtype);

        @Override
        default void setPlayControlsEnabled(boolean enabled) {
            setControlEnable(enabled);
        }

        /**
         * The state value is dropped; only the window index reaches the screen, which refreshes
         * that window's controls.
         */
        @Override
        default void updateWindowState(int winIndex, int state) {
            refreshControlState(winIndex);
        }

        /**
         * refreshView and onWindowReset both end in refreshControls(true), so either name has the
         * same effect on the screen.
         */
        @Override
        default void refreshView() {
            refreshControls(true);
        }

        /**
         * The ArrayList is handed on as a List, and the title goes through as the selector's
         * params string.
         */
        @Override
        default void showWindowList(ArrayList<Integer> channelList, String title) {
            openChannelSelector(channelList, title);
        }

        @Override
        default void showTip(int stringId, int duration) {
            showToastInfo(stringId, duration);
        }

        default void dismissProgressDialog() {
            hideProgressDialog();
        }

        default void showToastText(String text, int duration) {
            showToastWithDuration(text, duration);
        }

        /**
         * Position and time pair up: a value read by getTimeBarPosition can be passed to getTimeAt
         * to get the date at that point, and the screen's seek bar answers both.
         */
        default float getTimeBarPosition() {
            return getSeekBarProgress();
        }

        default Date getTimeAt(float position) {
            return getSeekBarDate(position);
        }

        default void markCutStart(float position) {
            setCutStartProgress(position);
        }

        default void markCutEnd(float position) {
            setCutStopProgress(position);
        }

        default void showCutTime(String startTime, String endTime) {
            showSaveRecordDialog(startTime, endTime);
        }

        default void restoreProgress(float progress) {
            setSeekBarProgress(progress);
        }

        /**
         * A ready cut only opens the cut menu; nothing on this path calls hideCutMenu.
         */
        default void onRecordCutReady() {
            showCutMenu();
        }

        /**
         * Resets the seek bar only for the window index given; other windows are not touched here.
         */
        default void onAllPlayStopped(int winIndex) {
            resetSeekBar(winIndex);
        }

        default void onWindowRefreshed(int winIndex) {
            refreshControlState(winIndex);
        }

        default void onWindowReset() {
            refreshControls(true);
        }

        /** A window's recordings to play from the device or through the cloud. */
        default void playDirect(PlayWindowStore.WindowData window, ChannelInfo channel) {
            // Both play paths ignore the channel and only refresh the window's controls; window
            // must not be null, since its index is read.
            refreshControlState(window.getWinIndex());
        }

        default void playIndirect(PlayWindowStore.WindowData window, ChannelInfo channel) {
            refreshControlState(window.getWinIndex());
        }
    }
}

/*
 * Turns the preview presenter's view calls into the live preview screen's own methods through
 * default methods, so the fragment implements only the abstract methods declared in View2. Several
 * presenter calls end in one screen method. Toolbar, player and channel state all reach
 * refreshRecordState, and window refreshes reach refreshPageTips. Menu and PTZ both reach
 * setDeviceFunctionEnabled, and the siren countdown and the light both reach setAlarmSelected.
 * Where two calls share a target, the later call decides what the screen shows.
 */
package com.mm.android.playmodule.mvp.contract;

import com.mm.android.playmodule.PlayModuleResources;

/** Contract of the live preview screen (PreviewFragment) as the preview presenter drives it. */
public interface PlayContract3 {

    /**
     * The live preview screen under its own names; the preview presenter's names for the same
     * calls (PlayContract2.IView2) hand on to them.
     */
    interface View2 extends PlayContract2.IView2, PlayContract.View {
        void showFavoriteTips();

        void onDispatchStateChanged();

        void refreshPageTips();

        void showMemoryPlaybackDialog();

        void showAlarmPopWindow(int type, boolean isPortrait);

        void setAlarmSelected(boolean show);

        void startTiming(int playWinIdx);

        void stopTiming();

        void showThumbnail(String url, boolean isShow);

        void onFullScreenChanged(boolean full);

        void setSystemTimeValid(boolean isSystemTimeVaild);

        void onSystemTimeChecked(boolean isSystemTimeValid);

        void openDeviceList();

        void showCenterControl(boolean show);

        void onPlayStateChanged(boolean show);

        void setDeviceFunctionEnabled(boolean isDevFuncEnabled);

        void setAudioOpened(boolean opened);

        void refreshRecordState();

        void resetControlViews();

        @Override
        default void showError(int winIndex, int errorCode, String message) {
            onPlayResult(winIndex, errorCode, message);
        }

        /**
         * Always passes true, so this call never hides the center control.
         */
        @Override
        default void showAlarmBoxPanel() {
            showCenterControl(true);
        }

        @Override
        default void showChannelSelect() {
            openDeviceList();
        }

        @Override
        default void showTip(int stringId, int duration) {
            showToastInfo(stringId, duration);
        }

        /** The favourites list has no mark of its own for the window's channel. */
        @Override
        default void setSelectedChannel(int channelId) {
        }

        @Override
        default void showMessage(int stringId, boolean cancelable) {
            showProgressDialog(stringId, cancelable);
        }

        /**
         * Both the channel id and the orientation are dropped; any channel change only refreshes
         * the record state.
         */
        @Override
        default void setChannelState(int channelId, boolean portrait) {
            refreshRecordState();
        }

        /**
         * Shares setDeviceFunctionEnabled with setPtzEnabled, so setMenuEnabled(false) followed by
         * setPtzEnabled(true) leaves the device functions enabled.
         */
        @Override
        default void setMenuEnabled(boolean enabled) {
            setDeviceFunctionEnabled(enabled);
        }

        /**
         * Shows the common wait message as cancelable; hiding takes no message id.
         */
        @Override
        default void setLoadingVisible(boolean visible) {
            if (visible) {
                showProgressDialog(PlayModuleResources.PlayStrings.common_msg_wait, true);
            } else {
                hideProgressDialog();
            }
        }

        @Override
        default void refreshWindowView() {
            refreshPageTips();
        }

        @Override
        default void onWindowsReady() {
            refreshPageTips();
        }

        @Override
        default void refreshPlayer() {
            refreshRecordState();
        }

        @Override
        default void setPtzEnabled(boolean enabled) {
            setDeviceFunctionEnabled(enabled);
        }

        @Override
        default void updateToolbar() {
            refreshRecordState();
        }

        /** A siren counting down marks the alarm button. */
        @Override
        default void setCountDown(int seconds) {
            // Only a positive count selects the alarm button: 30 selects it, while 0 or a negative
            // value clears it.
            setAlarmSelected(seconds > 0);
        }

        /**
         * The mode is ignored; only the on flag drives the same alarm mark as the countdown, so
         * the later of the two calls decides it.
         */
        @Override
        default void setLightState(String mode, boolean on) {
            setAlarmSelected(on);
        }

        @Override
        default void updateMask(int winIndex) {
            onWindowUpdated(winIndex, 0);
        }
    }
}

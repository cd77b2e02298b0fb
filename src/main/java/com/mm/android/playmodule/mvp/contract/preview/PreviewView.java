/*
 * Lets the door preview and calling screens serve the preview presenter. The overrides turn
 * PlayContract2.IView2 and PlayContract.View calls into the door screen's abstract methods. Most
 * refresh and window calls end in onViewRefresh. The PTZ, menu, siren, light and channel mark
 * calls do nothing.
 */
package com.mm.android.playmodule.mvp.contract.preview;

import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.mvp.contract.PlayContract2;

/** The door preview screen, as its presenter drives it. */
public interface PreviewView extends PlayContract.View, PlayContract2.IView2 {
    void onPlayError(int windex, int errorType);

    void onPlayStateChanged(boolean isPlaying);

    void onTalkStateChanged(boolean isTalking);

    void onViewRefresh();

    void goBack();

    void resetControlViews();

    void showOpenDoorDialog(int doorId);

    void onQualityChanged(int defQuality);

    void showDoorLockDialog();

    void setMuteSelected(boolean isSelect);

    void updateTitle(String hintInfo);

    void setCallMode(boolean isCalling);

    void onLockStateChanged(boolean bLock);

    void goToSettings(java.util.List<Integer> tagCodeList, String password);

    // The preview presenter's names (PlayContract2.IView2) for the door screen's own calls.

    @Override
    default void showError(int winIndex, int errorCode, String message) {
        // The message text is dropped; only the window index and the error code reach onPlayError.
        onPlayError(winIndex, errorCode);
    }

    @Override
    default void showAlarmBoxPanel() {
        onViewRefresh();
    }

    /**
     * Opens no selector; the call only refreshes the view.
     */
    @Override
    default void showChannelSelect() {
        onViewRefresh();
    }

    @Override
    default void showTip(int stringId, int duration) {
        showToastInfo(stringId, duration);
    }

    @Override
    default void setSelectedChannel(int channelId) {
    }

    /**
     * Shows a progress dialog rather than a toast, with the caller's cancelable flag.
     */
    @Override
    default void showMessage(int stringId, boolean cancelable) {
        showProgressDialog(stringId, cancelable);
    }

    @Override
    default void setChannelState(int channelId, boolean portrait) {
        onViewRefresh();
    }

    /** A door station has no menu of its own. */
    @Override
    default void setMenuEnabled(boolean enabled) {
    }

    /**
     * Loading uses the common wait message, shown as cancelable.
     */
    @Override
    default void setLoadingVisible(boolean visible) {
        if (visible) {
            showProgressDialog(com.mm.android.playmodule.PlayModuleResources.PlayStrings.common_msg_wait, true);
        } else {
            hideProgressDialog();
        }
    }

    @Override
    default void refreshWindowView() {
        onViewRefresh();
    }

    @Override
    default void onWindowsReady() {
        onViewRefresh();
    }

    @Override
    default void refreshPlayer() {
        onViewRefresh();
    }

    /** A door station has no PTZ. */
    @Override
    default void setPtzEnabled(boolean enabled) {
    }

    @Override
    default void updateToolbar() {
        onViewRefresh();
    }

    /** A door station has no siren or light. */
    @Override
    default void setCountDown(int seconds) {
    }

    @Override
    default void setLightState(String mode, boolean on) {
    }

    /**
     * Redraws the window with 0 as the second argument, the same as the live preview's View2.
     */
    @Override
    default void updateMask(int winIndex) {
        onWindowUpdated(winIndex, 0);
    }

    @Override
    default void closePage() {
        goBack();
    }

    /**
     * The implementer must be a support Fragment, since the view casts itself to one; any other
     * view type throws ClassCastException here.
     */
    @Override
    default void openChannelList(java.util.List<Integer> channelIds, String tag) {
        com.mm.android.account.ProviderLocator.getDmssMainProvider().openChannelList((android.support.v4.app.Fragment) this, channelIds, tag);
    }

    /**
     * The window index is not used, and the settings page gets an empty tag code list.
     */
    @Override
    default void openPlaySettings(int winIndex) {
        goToSettings(new java.util.ArrayList<Integer>(), "");
    }
}

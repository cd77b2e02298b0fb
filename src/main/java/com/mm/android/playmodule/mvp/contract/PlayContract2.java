/*
 * Sets out the generic play view and play presenter that the other contracts extend, plus IView2
 * and IPresenter2 for the preview screen. Window callbacks go from presenter to view through the
 * PlayView methods, keyed by window index, and the presenter answers the view's requests by window
 * index or page. PlayView's default methods are the presenters' names for existing view calls, so
 * an implementer writes only the abstract methods and every alias reaches the same code.
 * DispatcherContract.DispatcherView extends PlayView and IView2 extends DispatcherView, so the two
 * contracts refer to each other, which Java allows for nested interfaces.
 */
package com.mm.android.playmodule.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayResult;
import com.mm.android.playmodule.helper.WindowInfo;

/**
 * Contract of the play screens built on the play window store: the window events a screen hears
 * and what its presenter does with the windows.
 */
public interface PlayContract2 {

    interface PlayView extends MvpView {
        /**
         * Both context getters are abstract; nothing here ties getViewContext to getContext, so
         * each implementer decides what each returns.
         */
        Context getViewContext();

        Context getContext();

        void showToastInfo(int stringId, int duration);

        void showToastInfo(String text, int duration);

        void showProgressDialog(int stringId, boolean cancelable);

        /**
         * Unlike the String form below, this has no default, and each view must implement it.
         */
        void showToast(int stringId, int duration);

        /** A message of the presenters' dispatchers: shown as a toast of the given length. */
        default void showToast(String text, int duration) {
            showToastInfo(text, duration);
        }

        void hideProgressDialog();

        void onWindowUpdated(int winIndex, int type);

        /**
         * Every showPlayError and showWindowError default ends here or in onPlayFailed: String
         * messages come to this method, and Bundle details go to onPlayFailed.
         */
        void onPlayResult(int winIndex, int errorCode, String errorInfo);

        void onPlayFailed(int winIndex, int errorCode, Bundle errorInfo);

        void onProgress(int winIndex, long progress);

        /**
         * onTimeUpdate and onPlayTimeUpdate share a signature and are both abstract, so a view
         * implements each separately.
         */
        void onTimeUpdate(int winIndex, long time, long progress);

        void onPlayTimeUpdate(int winIndex, long time, long progress);

        void onDeviceDisconnected(String devSn, int winIndex, String errorInfo);

        void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType);

        void onPlayStatus(int winIndex);

        void onPageChanged(int winIndex, int pageIndex, int type);

        void onWindowEvent(int winIndex, int arg1, int arg2, int arg3);

        void onWindowAudioChanged(int winIndex, int state);

        void onWindowLayoutChanged(int winIndex, int layout);

        void onWindowReleased(int winIndex);

        void onWindowZoom(int winIndex, float x, float y);

        /**
         * The only window callback that returns a value, so the view reports back to its caller
         * whether it handled the touch.
         */
        boolean onWindowTouch(int winIndex, float x, float y);

        void onPlayFinished();

        void updatePlayState(boolean isPlaying);

        void onScreenModeChanged(boolean screenMode);

        void onRecordStateChanged(boolean isRecord);

        void checkNonWifiPlay(Runnable runnable);

        void showSnapshotAnimation(CellWindow window, String path, boolean fadeOut);

        /** The presenters' name for checkNonWifiPlay: a play task runs once the network allows it. */
        default void runPlayTask(Runnable task) {
            checkNonWifiPlay(task);
        }

        /** The presenters' name for onPlayResult. */
        default void showPlayError(int winIndex, int errorCode) {
            // Supplies an empty message, so onPlayResult never gets a null errorInfo from this
            // overload.
            onPlayResult(winIndex, errorCode, "");
        }

        default void showPlayError(int winIndex, int errorCode, String errorInfo) {
            onPlayResult(winIndex, errorCode, errorInfo);
        }

        /** A window that could not play; the bundle names the device and channel ("deviceInfo"). */
        default void showPlayError(int winIndex, int errorCode, Bundle errorInfo) {
            onPlayFailed(winIndex, errorCode, errorInfo);
        }

        /**
         * Does the same as the three-argument String showPlayError.
         */
        default void showWindowError(int winIndex, int errorCode, String errorInfo) {
            onPlayResult(winIndex, errorCode, errorInfo);
        }

        /** The presenters' name for showSnapshotAnimation. */
        default void showSnapshot(CellWindow window, String path, boolean isRecord) {
            showSnapshotAnimation(window, path, isRecord);
        }

        default void onFisheyeModeChanged(boolean fisheye) {
            // Sends -1 as the window index, the value PlayHelperConstants.CURRENT_WINDOW uses, and
            // the WindowMode ordinal as the layout. true gives WindowMode.fisheye.ordinal() and
            // false gives WindowMode.common.ordinal(), so reordering WindowMode's constants
            // changes the number the view receives.
            onWindowLayoutChanged(-1, fisheye ? PlayHelper.WindowMode.fisheye.ordinal() : PlayHelper.WindowMode.common.ordinal());
        }
    }

    interface PlayPresenter extends Presenter {
        void init(int rows, int columns, PlayWindow winPlayContainer);

        void setScreenMode(PlayHelper.ScreenMode mode);

        PlayHelper.ScreenMode getScreenMode();

        boolean isSnapshot();

        boolean isPlaying();

        void startPlay(int winIndex);

        void playCameraInWindow(int winIdx, PlayResult result);

        /**
         * setEncryptKey works on one window through its WindowInfo, while updateEncryptKey below
         * takes an int device id.
         */
        void setEncryptKey(WindowInfo windowInfo, String pwd, boolean needPlay);

        void stopAllWindows();

        void resetWindows();

        void stopWindow(int winIndex);

        void toggleRecord(int winIndex);

        void toggleAudio(int winIndex);

        int getPageIndex();

        void updateViews();

        void stopPageWindows(int pageIndex);

        void stopOtherWindows(int pageIndex, int winIndex);

        void changePassword(int deviceId, String devPassword, boolean isDeviceOnline);

        void updateEncryptKey(int deviceId, String pwd, boolean needPlay);

        void loginWindow(WindowInfo win, String devPassword);

        void resetWindow(int winIndex);

        BaseCustomView getWindowView(int window);

        WindowInfo getWindowInfo(int winIndex);

        int getCurrentWindow();

        void notifyDeviceDisconnected(String deviceSn);

        void setAudioMode(boolean silent);

        void onDestroy();
    }

    /** The live preview screen, as its presenter (PlayPresenter2) drives it. */
    interface IView2 extends DispatcherContract.DispatcherView {
        void showError(int winIndex, int errorCode, String message);

        void showAlarmBoxPanel();

        void showChannelSelect();

        void showTip(int stringId, int duration);

        void setSelectedChannel(int channelId);

        void showMessage(int stringId, boolean cancelable);

        void setChannelState(int channelId, boolean portrait);

        void setMenuEnabled(boolean enabled);

        /**
         * hideLoading and setLoadingVisible are separate abstract methods, and neither defaults to
         * the other.
         */
        void hideLoading();

        void setLoadingVisible(boolean visible);

        void refreshWindowView();

        void onWindowsReady();

        void onPause();

        void refreshPlayer();

        void setPtzEnabled(boolean enabled);

        void updateToolbar();

        void setCountDown(int seconds);

        void setLightState(String mode, boolean on);

        void updateMask(int winIndex);

        void closePage();

        void openChannelList(java.util.List<Integer> channelIds, String tag);

        void openPlaySettings(int winIndex);
    }

    /**
     * Declares nothing of its own, so it requires exactly PlayContract.Presenter's methods.
     */
    interface IPresenter2 extends PlayContract.Presenter {
    }
}

/*
 * Base fragment for the play screens. It binds the play window and the snapshot thumbnail, posts
 * play results to the UI thread through one Handler, and turns password events from the event bus
 * into a password dialog and then into presenter calls. Setup runs in initView and then initData,
 * whose first layout pass triggers the subclass's registerIntentReceiver. Teardown goes through
 * uninitPlay, which runs once whether it is reached from onPause (a finishing preview screen) or
 * from onDestroy. Playback over mobile data is gated by checkNonWifiPlay, which runs the given
 * action at once, after a toast, or from a dialog button.
 */
package com.mm.android.playmodule.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.account.ProviderLocator;
import com.mm.android.accountui.AccountRequester;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.ImageFlyAnimator;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CornerRectImageView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.popwindow.PopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.buss.commonmodule.login.LoginListener;
import com.mm.buss.commonmodule.login.LoginModule;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the presenter type, and several callbacks branch on which presenter it is: PreviewPresenter
 * in onPause and PlaybackPresenter in onPlayResult.
 */
public abstract class BasePlayFragment<T extends PlayContract2.PlayPresenter> extends BaseMvpFragment<T> implements PlayContract2.PlayView, LoginListener {

    protected PlayWindow playWindow;
    protected PopWindow popWindow;
    protected PopWindowFactory popWindowFactory;
    protected boolean isLoaded = false;

    /**
     * Created in initView, so posted runnables run on the looper of the thread that ran initView;
     * pending posts are dropped in uninitPlay.
     */
    protected Handler handler;
    /**
     * One password dialog is kept and reused: each new password request dismisses it and shows it
     * again with the new arguments.
     */
    DialogFragment pwdDialog;
    protected CommonChooseAlertDialog nonWifiDialog;

    /**
     * Set to true once a window's audio is toggled in onWindowAudioChanged; nothing in this class
     * resets it.
     */
    protected boolean windowChanged;
    /**
     * Thumbnail that the snapshot fly animation targets; it is null when the layout has no
     * snap_picture view.
     */
    private CornerRectImageView snapPicture;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Only PlayConstants events are handled, and each one carries a Bundle whose integer_param
        // is the index of the window it refers to.
        if (event instanceof PlayConstants) {
            String action = event.getAction();
            if (PlayConstants.ACTION_CLOUD_PWD_INPUT.equalsIgnoreCase(action)
                    || PlayConstants.ACTION_DEVICE_PWD_INPUT.equalsIgnoreCase(action)) {
                // a password is required: show the password dialog for the window
                LogHelper.d("4x8", "in BasePlayFragment.onMessageEvent, code: " + action, null);
                Bundle bundle = ((PlayConstants) event).getBundle();
                int windowIndex = bundle.getInt("integer_param");
                final WindowInfo info = presenter.getWindowInfo(windowIndex);
                // The dialog arguments reuse the event's own Bundle, extended with the device
                // serial and the flags below.
                bundle.putString("devSN", info.getDeviceSn());

                bundle.putBoolean("isInputCloudPwd", PlayConstants.ACTION_CLOUD_PWD_INPUT.equalsIgnoreCase(action));

                // needDeleteForgetPwd is set only for cloud-password requests: true when the
                // logged-in user owns the device, false for a cloud camera the user does not own;
                // any other case leaves the key absent.
                if (PlayConstants.ACTION_CLOUD_PWD_INPUT.equalsIgnoreCase(action)) {
                    if (PlayHelper.isOwnedByUser(info, ProviderLocator.getAppProvider().getLoginUser())) {
                        bundle.putBoolean("needDeleteForgetPwd", true);
                    } else if (info.getCameraType() == WindowInfo.CameraType.cloud) {
                        bundle.putBoolean("needDeleteForgetPwd", false);
                    }
                }

                // The first request creates the dialog; later ones dismiss the shown instance
                // before setArguments and show reuse it.
                if (pwdDialog == null) {
                    pwdDialog = new PlayPwdDialogFragment();
                } else {
                    pwdDialog.dismiss();
                }

                pwdDialog.setArguments(bundle);
                pwdDialog.show(getFragmentManager(), "PwdDialogFragment");

            } else if (PlayConstants.ACTION_CLOUD_PWD_SUBMIT.equalsIgnoreCase(action) || PlayConstants.ACTION_DEVICE_PWD_SUBMIT.equalsIgnoreCase(action)) {
                // the user entered a password in the dialog
                Bundle bundle = ((PlayConstants) event).getBundle();
                int windowIndex = bundle.getInt("integer_param");
                String pwd = bundle.getString("Pwd");

                WindowInfo info = presenter.getWindowInfo(windowIndex);

                String value;
                // Non-cloud cameras get the password turned into a token by Md5Utils.buildToken;
                // cloud cameras, and the case where no window info is found, pass the typed text
                // unchanged.
                if (info != null && !info.getCameraType().equals(WindowInfo.CameraType.cloud)) {
                    value = Md5Utils.buildToken(bundle.getString("Pwd"));
                } else {
                    value = pwd;
                }

                // Cloud-password submit: a cloud camera stores the key on its window info, and
                // other cameras update it by channel, whose id string is parsed as an int (for
                // example "3" gives channel 3). The window's loading state is then turned off in
                // either case.
                if (PlayConstants.ACTION_CLOUD_PWD_SUBMIT.equalsIgnoreCase(action)) {
                    if (info != null) {
                        if (info.getCameraType().equals(WindowInfo.CameraType.cloud)) {
                            presenter.setEncryptKey(info, value, true);
                        } else {
                            presenter.updateEncryptKey(Integer.parseInt(info.getChannelId()), value, true);
                        }
                    }
                    if (presenter.getWindowView(windowIndex) != null) {
                        presenter.getWindowView(windowIndex).setLoading(false);
                    }
                } else {
                    // Device-password submit: direct preview or playback cameras change the
                    // password on the channel and close the dialog here. Other cameras log the
                    // window in again with the raw password, and the dialog stays open.
                    if (info != null) {
                        if (info.getCameraInfo().cameraParam instanceof DirectPBCamera ||
                                info.getCameraInfo().cameraParam instanceof DirectRTCamera) {
                            presenter.changePassword(Integer.parseInt(info.getChannelId()), pwd, true);
                            pwdDialog.dismiss();
                        } else {
                            presenter.loginWindow(info, pwd);
                        }
                    }
                }

            } else if (PlayConstants.ACTION_DEVICE_PWD_RESULT.equalsIgnoreCase(action)) {
                Bundle bundle = ((PlayConstants) event).getBundle();
                // A result of 0 is taken as success; only then is the returned devPassword applied
                // to the window's channel.
                if (bundle.getInt("result") == 0) {
                    int windowIndex = bundle.getInt("integer_param");
                    WindowInfo info = presenter.getWindowInfo(windowIndex);
                    String pwd = bundle.getString("devPassword");
                    presenter.changePassword(Integer.parseInt(info.getChannelId()), pwd, true);
                }
            }
        }
    }

    @Override
    protected void initView(View mainView) {
        // playWindow is already set when the subclass's bindViews runs. unregisterIntentReceiver,
        // which asks the presenter to update its views, runs only after all views are bound.
        bindSnapPicture(mainView);
        playWindow = (PlayWindow) mainView.findViewById(R.id.play_window);
        bindViews(mainView);
        unregisterIntentReceiver();

        initPopWindowFactory();
        // The handler must exist before any presenter callback posts to it; the login listener
        // added here is removed in uninitPlay.
        handler = new Handler();
        LoginModule.getInstance().addListener(this);

        // Copies the account name and token from the account provider into the app provider's
        // login info.
        restoreLoginSettings();
    }


    @Override
    protected void initData() {
        // The listener removes itself after its first call, so registerIntentReceiver runs once,
        // after the play window has been laid out.
        playWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                registerIntentReceiver();
                playWindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Orientation comes from the display size: 1920 by 1080 gives land and 1080 by 1920 gives
        // port. Equal sides also give port, because the test is strictly greater.
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        int width = dis.getWidth();
        int height = dis.getHeight();

        presenter.setScreenMode(width > height ? PlayHelper.ScreenMode.land: PlayHelper.ScreenMode.port);
    }

    protected abstract void registerIntentReceiver();

    /**
     * An override that drops the super call also drops the presenter's updateViews call during
     * initView.
     */
    protected void unregisterIntentReceiver() {
        presenter.updateViews();
    }

    protected void initPopWindowFactory() {
        popWindowFactory = new PopWindowFactory();
    }


    private void restoreLoginSettings() {
        AccountRequester requester = ProviderLocator.getAccountProvider();
        ProviderLocator.getAppProvider().saveLoginInfo(requester.getAccountName(), requester.getToken());
    }


    private void bindSnapPicture(View v) {
        snapPicture = (CornerRectImageView) v.findViewById(R.id.snap_picture);
        if (snapPicture != null) {
            snapPicture.setVisibility(View.INVISIBLE);
            snapPicture.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN acts: it stops any running fly animation, makes the
                    // thumbnail fully opaque and opens the snapshot of the current window.
                    // Returning true consumes every touch event on the thumbnail.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ImageFlyAnimator.cancelAnimations();
                        snapPicture.setAlpha(1f);
                        ProviderLocator.getDmssCompatibleProvider().showSnapshot(getActivity(), presenter.getCurrentWindow());
                    }
                    return true;
                }
            });
        }
    }

    protected abstract void stopPlayback();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Playback stops whenever the fragment stops; onStart later resyncs the play controls from
        // the presenter's playing flag.
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        updatePlayState(presenter.isPlaying());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing activity with a preview presenter releases playback already in onPause. The
        // later call from onDestroy then finds isUninited set and does nothing.
        if (getActivity() != null
                && getActivity().isFinishing()
                && presenter instanceof PreviewPresenter) {
            LogHelper.i("playdebug", "onpause uninit play", null);
            uninitPlay();
        }
    }

    /**
     * Guards uninitPlay so that the presenter is destroyed and the login listener removed at most
     * once.
     */
    private boolean isUninited = false;

    private void uninitPlay() {
        LogHelper.i("playdebug", "real uninit play:" + isUninited, null);
        if (!isUninited) {
            LogHelper.i("playdebug", "real uninit play", null);
            // The screen's reset reads the play window, which the presenter's end releases.
            onUninitPlay();
            presenter.onDestroy();
            LoginModule.getInstance().removeListener(this);

            // Dropping pending posts keeps queued result runnables from reaching the presenter
            // after its onDestroy has run.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            isUninited = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.i("playdebug", "ondestory uninit play", null);
        uninitPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed together with the view. EventBus unregistration is guarded by
        // isRegistered, because the fragment may not be registered at this point.
        if (pwdDialog != null) {
            LogHelper.i("playdebug", "mCloudPwdDialog dismiss", null);
            pwdDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hook called in uninitPlay before the presenter is destroyed; it is empty here.
     */
    public void onUninitPlay() {

    }

    protected abstract void bindViews(View v);

    public void showDeletePopWindow() {
        // Nothing happens when the fragment is not visible; otherwise any open pop window is
        // dismissed before the new delete pop window replaces it.
        if (!isVisible()) {
            return;
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
        popWindow = popWindowFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.delete, false, presenter);
        int leftMenuWidth = getResources().getDimensionPixelSize(R.dimen.left_menu_width);
        // showAsDropDown places the window below its anchor. Shifting y by minus the play window's
        // height lifts it to the play window's top edge, and x moves it right past the left menu's
        // width.
        popWindow.showAsDropDown(playWindow, leftMenuWidth, -playWindow.getHeight());
        popWindow.attachActivity(getActivity());
    }

    @Override
    public void onWindowUpdated(final int winIndex, int type) {
        // All posts go to the same handler, so they run in the order they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updatePlayState(presenter.isPlaying());
            }
        });
    }

    @Override
    public void onPlayResult(final int winIndex, final int errorCode, final String errorInfo) {
        LogHelper.i("4x8", "BasePlayFragment.notifyPlayResult, winIndex:" + winIndex + ", erroCode:" + errorCode + ", errorInfo:\n" + errorInfo, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (presenter.getWindowView(winIndex) != null) {
                    if (errorCode != 1000) {
                        presenter.getWindowView(winIndex).clearLoading();
                    }
                    if (presenter instanceof PlaybackPresenter) {
                        if (errorCode == 8002 || ((PlaybackPresenter) presenter).isWinCellSet(winIndex)) {
                            presenter.getWindowView(winIndex).showError(errorInfo);
                            presenter.getWindowView(winIndex).showErrorView();
                        }

                        if (errorCode == 1005) {
                            presenter.getWindowView(winIndex).showError(errorInfo);
                        }
                    } else {
                        presenter.getWindowView(winIndex).showError(errorInfo);
                    }
                }
                if (errorCode == 1000 && presenter.getWindowView(winIndex) != null) {
                    presenter.getWindowView(winIndex).setLoading(false);
                    presenter.getWindowView(winIndex).setMaskVisible(false);
                }
            }
        });
        // This is called outside the posted runnable, but its own post is queued after the one
        // above, so the play state refresh runs after the window view is updated.
        onWindowUpdated(winIndex, errorCode);
    }

    @Override
    public void onPlayFailed(final int winIndex, final int errorCode, final Bundle errorInfo) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Failures other than 1000 stop the window and show the error view. The text is
                // the login user's error tip for the code, a dash, then the bundle's deviceInfo:
                // tip T and deviceInfo D give "T-D".
                if (presenter.getWindowView(winIndex) != null && errorCode != 1000) {
                    presenter.stopWindow(winIndex);
                    presenter.getWindowView(winIndex).showErrorView();

                    String errorString = ProviderLocator.getDmssMainProvider().getErrorTip(ProviderLocator.getAppProvider().getLoginUser(), errorCode, "");
                    errorString = errorString + "-" + errorInfo.getString("deviceInfo");
                    presenter.getWindowView(winIndex).showError(errorString);
                }
            }
        });

        onWindowUpdated(winIndex, errorCode);
    }

    @Override
    public void onProgress(int winIndex, long progress) {
    }

    @Override
    public void onTimeUpdate(int winIndex, long time, long progress) {
    }

    @Override
    public void onPlayTimeUpdate(int winIndex, long time, long progress) {

    }

    @Override
    public void onDeviceDisconnected(String devSn, int winIndex, final String errorInfo) {
        // The disconnect is passed on only while the fragment is visible and the message is
        // non-empty.
        if (isVisible() && !TextUtils.isEmpty(errorInfo)) {
            presenter.notifyDeviceDisconnected(errorInfo);
        }
    }

    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
    }

    @Override
    public void onPlayStatus(int winIndex) {
        updatePlayState(presenter.isPlaying());
    }

    @Override
    public void onPageChanged(int winIndex, int pageIndex, int type) {
        // type is an ordinal of PlayHelper.PageChangeType. A page turn stops that page's windows.
        // page_max first stops the other windows, and then both page_max and page_resume refresh
        // and reset the presenter's current page window.
        if (type == PlayHelper.PageChangeType.page_trun.ordinal()) {
            presenter.stopPageWindows(pageIndex);
        } else if (type == PlayHelper.PageChangeType.page_max.ordinal() || type == PlayHelper.PageChangeType.page_resume.ordinal()) {

            if (type == PlayHelper.PageChangeType.page_max.ordinal()) {
                presenter.stopOtherWindows(pageIndex, presenter.getPageIndex());
            }

            if (presenter.getWindowView(presenter.getPageIndex()) != null) {
                presenter.getWindowView(presenter.getPageIndex()).refreshView();
            }
            presenter.resetWindow(presenter.getPageIndex());
        }
    }

    @Override
    public void onWindowEvent(final int winIndex, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onWindowAudioChanged(int winIndex, int state) {
        // Audio is toggled whatever state value is passed in.
        presenter.toggleAudio(winIndex);
        updatePlayState(presenter.isPlaying());
        windowChanged = true;
    }

    @Override
    public void onWindowLayoutChanged(int winIndex, int layout) {

    }

    @Override
    public void onWindowReleased(int winIndex) {

    }

    @Override
    public void onWindowZoom(int winIndex, float x, float y) {

    }

    @Override
    public boolean onWindowTouch(int winIndex, float x, float y) {
        return false;
    }

    @Override
    public void onPlayFinished() {

    }

    /**
     * Empty here; onStart, onPlayStatus, onWindowUpdated and onWindowAudioChanged all pass the
     * presenter's playing flag to it.
     */
    @Override
    public void updatePlayState(boolean isPlaying) {
    }

    @Override
    public void onScreenModeChanged(boolean screenMode) {

    }

    @Override
    public void onRecordStateChanged(boolean isRecord) {

    }

    @Override
    public void checkNonWifiPlay(final Runnable runnable) {
        // On a mobile network with the tip flag off, the dialog decides; with the flag on, a toast
        // is shown and the action runs at once. Off mobile networks the action runs directly.
        if (!NetworkUtils.isNotMobileNetwork(getActivity())) {
            if (!ProviderLocator.getDmssLocalDataProvider().isNonWifiTipEnabled()) {
                showNonWifiDialog(runnable);
            } else {
                showToastRes(R.string.non_wifi_play_tip);
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    private void showNonWifiDialog(final Runnable runnable) {
        // A showing dialog is dismissed and dropped before a new one is built, so the field ends
        // up holding the newly created dialog.
        if (nonWifiDialog != null) {
            if (nonWifiDialog.isShowing()) {
                nonWifiDialog.dismiss();
                nonWifiDialog = null;
            }
        }
        // The dialog is not cancelable, so only its buttons close it. Confirm runs the action,
        // with a toast when the tip flag is on. Stop turns the flag off and dismisses the dialog
        // without running the action. The checkbox starts from the flag and writes each change
        // straight back.
        nonWifiDialog = new CommonChooseAlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setConfirmButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int which) {
                        if (ProviderLocator.getDmssLocalDataProvider().isNonWifiTipEnabled()) {
                            showToastRes(R.string.non_wifi_play_continue_tip);
                        }
                        runnable.run();
                    }
                })
                .setCancelButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int which) {
                        if (getActivity() != null) {
                            ProviderLocator.getDmssLocalDataProvider().setNonWifiTipEnabled(false);
                        }
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setCheckMode(true)
                .setChecked(ProviderLocator.getDmssLocalDataProvider().isNonWifiTipEnabled())
                .setCheckOption(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                        ProviderLocator.getDmssLocalDataProvider().setNonWifiTipEnabled(isChecked);
                    }
                })
                .create();
        nonWifiDialog.show();
    }

    @Override
    public void showSnapshotAnimation(final CellWindow window, final String path, boolean fadeOut) {
        // Nothing happens without a thumbnail or an attached activity. Otherwise the animation
        // runs on the UI thread and flies the image from the window's bounds to the thumbnail.
        if (snapPicture != null && getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageFlyAnimator.startFlyAnimation(getActivity(), path, snapPicture, window.getLeft(), window.getTop(), window.getWidth(), window.getHeight());
                }
            });
    }


    /** The playback screens' call: warns of mobile data when asked (playback already asked for). */
    protected void showNonWifiDialog(boolean show) {
        if (show) {
            // The empty action means only the warning is shown, with no further step after it.
            checkNonWifiPlay(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /** A window's channel changed: the screen follows the window. */
    public void onWindowChannelChanged(int windowIndex, int channelId) {
        onWindowUpdated(windowIndex, 0);
    }

    /** A window's play event (the codes of onPlayResult) under the detect area screen's name. */
    public void onWindowEvent(int winIndex, int event) {
        onWindowEvent(winIndex, event, 0, 0);
    }
}

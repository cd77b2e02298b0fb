/*
 * Runs a live preview screen for a door-access device: it inflates the layout, gives the play
 * window and two bottom control bars (portrait and landscape) to a PlayPresenter, and mirrors
 * presenter callbacks for sound, record, stream, call, lock and play events onto both bars.
 * Orientation follows the sensor while the fragment is started and is forced back to portrait on
 * stop. Each configuration change recomputes the window height, which bar shows, title visibility
 * and stream mode from the presenter's screen mode. One handler carries both the landscape bar's
 * 5000 ms auto-hide Runnable and the delayed message 10001 that returns the lock buttons to their
 * locked look. Launch arguments decide which title buttons show and where back navigation leads.
 */
package com.mm.android.playphone.preview.access;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.view.PlayView;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.access.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.access.controlviews.PlayBottomControlViewHor;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.List;

public class AccessPreviewFragment<T extends PlayPresenter> extends BasePreviewFragment<T> implements CommonTitle.OnTitleClickListener, PlayView {

    CommonTitle titleBar;
    View bottomContainer;
    View bottomContainerHor;
    PlayBottomControlView bottomControlView;
    PlayBottomControlViewHor bottomControlViewHor;
    RelativeLayout playWindowContainer;

    /**
     * Milliseconds to wait before message 10001 fires. It is set by onDoorLockStateChanged and
     * read by updateLockState. Until the first lock-state callback it is 0, so an early
     * updateLockState(true) reverts the bars at once.
     */
    private int hideDelay;
    /**
     * The lock-revert message and hideBottomContainerRunnable both go through this handler, so the
     * single removeCallbacksAndMessages(null) in onDestroy cancels both.
     */
    Handler autoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A delayed message can arrive after the fragment has left its activity; returning
            // here keeps the bars from being touched then.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // The unlock period has passed: back to the locked state
                case 10001:
                    // Same flag pair as lock state 0 in onDoorLockStateChanged and as
                    // updateLockState(false).
                    bottomControlView.setLockState(false, true);
                    bottomControlViewHor.setLockState(false, true);
                    break;
            }
        }
    };

    /**
     * With null args no arguments are set, so initData skips all title setup and also skips
     * super.initData.
     */
    public static AccessPreviewFragment newInstance(Bundle args) {
        AccessPreviewFragment fragment = new AccessPreviewFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PlayModuleResources.LayoutIds.play_access_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here and again in onStart because onStop forces portrait; without the onStart call,
        // a screen coming back from the background would stay locked in portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void uninitPlay() {

    }

    @Override
    protected void initView(View parent) {
        // Both helpers read presenter, so it must already exist when initView runs.
        super.initView(parent);
        initSnapPicture(parent);
        initBottomControls(parent);
    }

    @Override
    public void refreshControlState(boolean isRecording) {
        // The flag passed in drives updateBottomControls, but the record highlight comes from
        // presenter.isRecording(). For example, onWindowDragEnd passes false here, yet the record
        // button still shows whatever the presenter reports.
        super.refreshControlState(isRecording);
        updateBottomControls(isRecording);
        onRecordStateChanged(presenter.isRecording());
    }

    private void updateBottomControls(boolean isRecording) {
        bottomControlView.setCallAnswerSelected(isRecording);
        bottomControlViewHor.setSoundSwitchSelected(isRecording);
    }

    /**
     * Sets up the title bar: back icon, device-list icon and a settings icon. The right button is
     * hidden for the alarmbox device type. initData may later replace these icons or hide buttons,
     * so this has to run first.
     */
    private void initSnapPicture(View parent) {
        titleBar = (CommonTitle) parent.findViewById(PlayModuleResources.ViewIds.title);
        boolean showSetup = (presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType
                .alarmbox);
        titleBar.initView(PlayModuleResources.DrawableIds.title_btn_back, PlayModuleResources.DrawableIds.title_dev_list_btn,
                PlayModuleResources.PlayStrings.device_type_door_access);
        titleBar.setVisibleRight(showSetup ? View.VISIBLE : View.GONE);
        titleBar.setIconRight2(PlayModuleResources.DrawableIds.common_nav_setting_n);
        titleBar.setTitleEnabled(false, 3);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Both bars are bound to the presenter up front even though switchBottomContainer shows only
     * one at a time, so either can take callbacks. The first window height comes from the
     * presenter's current screen mode.
     */
    private void initBottomControls(View parent) {
        bottomContainer = parent.findViewById(PlayModuleResources.ViewIds.bottom_container);
        bottomControlView = (PlayBottomControlView) parent.findViewById(PlayModuleResources.ViewIds.bottom_control_view);
        bottomControlView.setPresenter(presenter);
        bottomControlView.setMode(PlayBottomControlView.Mode.common);

        bottomContainerHor = parent.findViewById(PlayModuleResources.ViewIds.bottom_container_hor);
        bottomControlViewHor = (PlayBottomControlViewHor) parent
                .findViewById(PlayModuleResources.ViewIds.bottom_control_view_hor);
        bottomControlViewHor.setPresenter(presenter);
        bottomControlViewHor.setMode(PlayBottomControlViewHor.Mode.common);

        playWindowContainer = (RelativeLayout) parent.findViewById(PlayModuleResources.ViewIds.play_window_container);
        adjustWindowHeight(presenter.getScreenMode() == PlayHelper
                .ScreenMode.port);
    }

    @Override
    protected void bindViews(View parent) {
        presenter.initWindow(1, 1, playWindow);
        presenter.initPlayState(true);
    }

    @Override
    protected void initPresenter() {
        // Whatever T is, the object created is a plain PlayPresenter; the cast to T is unchecked.
        presenter = (T) new PlayPresenter(this);
    }

    @Override
    protected void initData() {
        // isLoaded is stored here and read later in onCommonTitleClick to choose between popping
        // the back stack and goBack.
        Bundle bundle = getArguments();
        if (null != bundle) {
            boolean isAlarmbox = bundle.getBoolean("isPushAlarmBox", false);
            boolean isPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
            // Keys read without a default give false when they are absent.
            boolean isMSgIntentPush = bundle.getBoolean("isMsgIntentPush");
            boolean showSetup = bundle.getBoolean("play_show_settings", false);
            boolean showNo = bundle.getBoolean("play_show_none", false);
            isLoaded = bundle.getBoolean("attach_external_activity", false);
            boolean isHomePage = bundle.getBoolean("from_home_page");
            // Title rules in priority order: push flags, then play_show_settings, then
            // play_show_none. For example, isPushAlarmBox alone hides the right buttons and swaps
            // the back icon, while adding isAlarmBoxPushEvent hides the whole title instead.
            if (isAlarmbox || isPushEvent || isMSgIntentPush) {
                if (isPushEvent || isMSgIntentPush) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibleRight(View.GONE);
                    titleBar.setVisibleRight2(View.GONE);
                    titleBar.setIconLeft(PlayModuleResources.DrawableIds.common_nav_back_n);
                }
            } else if (showSetup) {
                titleBar.setVisibleRight2(View.GONE);
                titleBar.setIconRight(PlayModuleResources.DrawableIds.common_nav_setting_n);
            }else if (showNo){
                titleBar.setVisibleRight2(View.GONE);
                titleBar.setVisibleRight(View.GONE);
            }
            // Applied after the branches above, so it overrides the back icon set for the
            // alarm-box case.
            if (isHomePage) {
                titleBar.setIconLeft(PlayModuleResources.DrawableIds.common_nav_home_selector);
            }
            // Called only when arguments exist, so the base data load is skipped for a fragment
            // built without arguments.
            super.initData();
        }
    }

    @Override
    protected void registerIntentReceiver() {
        presenter.parseArguments(getArguments());
    }

    /**
     * In portrait the height is three quarters of the screen width, truncated: width 1080 gives
     * 810 px. In landscape it is the full display height. The cast below needs the container to
     * sit in a RelativeLayout, or a ClassCastException is thrown.
     */
    private void adjustWindowHeight(boolean isPortrait) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (isPortrait) {
            height = (int) (width * 0.75f);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
        lp.height = height;
        playWindowContainer.setLayoutParams(lp);
    }

    private void switchBottomContainer(boolean isPortrait) {
        if (isPortrait) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainerHor.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            bottomContainerHor.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitleVisibility(boolean isPortrait) {
        // Push device types keep the title hidden in both orientations, but only when arguments
        // exist. Otherwise the title shows only in portrait.
        if (getArguments() != null && (presenter.getPlayDeviceType() ==
                PlayHelper.PlayDeviceType.alarmbox_push
                || presenter.getPlayDeviceType() == PlayHelper
                .PlayDeviceType.common_push)) {
            titleBar.setVisibility(View.GONE);
        } else if (isPortrait) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the bar for the current orientation is updated. onStreamChanged updates both.
     */
    private void updateControlState(boolean isPortrait) {
        if (isPortrait) {
            bottomControlView.setStreamMode(presenter.getDispatchState() == DispatchState.MAIN_STREAM);
        } else {
            bottomControlViewHor.setStreamMode(presenter.getDispatchState() == DispatchState.MAIN_STREAM);
        }
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        bottomControlView.updateState();
        bottomControlViewHor.updateState();
    }

    @Override
    public void onSoundStateChanged(boolean isSound) {
        // Turning sound on forces both bars out of call mode. Turning it off does not restore call
        // mode.
        if (isSound) {
            setCallMode(false);
        }
        bottomControlView.setSoundSelected(isSound);
        bottomControlViewHor.setSoundSelected(isSound);
        bottomControlViewHor.setStreamHint(isSound);
    }

    @Override
    public void onRecordStateChanged(boolean isFull) {
        super.onRecordStateChanged(isFull);
        bottomControlView.setRecordSelected(isFull);
        bottomControlViewHor.setRecordSelected(isFull);
    }

    @Override
    public void onStateReset() {

    }

    @Override
    public void goBack() {
        if (presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            ProviderLocator.getMainProvider().backToMain(getActivity(), null);
        } else {
            ProviderLocator.getMainProvider().backToDeviceList(this);
        }
    }

    @Override
    public void showChannelSelect(List<Integer> channels, String snapUrl) {
        ProviderLocator.getMainProvider().goToChannelSelect(this, channels, snapUrl);
    }

    @Override
    public void updateWindowCount(int count) {

    }

    @Override
    public void updateTitle(String title) {
        // The title is clickable only while the selected window is playing and no call is active.
        boolean isDWMode = presenter.isWindowPlaying(presenter.getSelectedWinIndex())
                && !presenter.isInCall();
        titleBar.setTitleEnabled(isDWMode, 3);
        titleBar.setTitleTextCenter(title);
    }

    @Override
    public void setCallMode(boolean isCalling) {
        bottomControlView.setMode(isCalling ? PlayBottomControlView.Mode.call : PlayBottomControlView.Mode.common);
        bottomControlViewHor.setMode(isCalling ? PlayBottomControlViewHor.Mode.call : PlayBottomControlViewHor
                .Mode.common);
    }

    @Override
    public void onStreamChanged(boolean isStream) {
        // Stream mode comes from the presenter's dispatch state: MAIN_STREAM selects it on both
        // bars.
        bottomControlView.setStreamMode(presenter.getDispatchState() == DispatchState.MAIN_STREAM);
        bottomControlViewHor.setStreamMode(presenter.getDispatchState() == DispatchState.MAIN_STREAM);
    }

    @Override
    public void onDoorLockStateChanged(Device info, int state, int delayTime) {
        // The delay is stored before the state check, so it is kept even when state is outside 0
        // to 2 and the bars are left unchanged.
        hideDelay = delayTime;
        if (state == 0) {
            bottomControlView.setLockState(false, true);
            bottomControlViewHor.setLockState(false, true);
        } else if (state == 1) {
            bottomControlView.setLockState(false, false);
            bottomControlViewHor.setLockState(false, false);
        } else if (state == 2) {
            bottomControlView.setLockState(true, false);
            bottomControlViewHor.setLockState(true, false);
        }
    }

    @Override
    public void updateLeaveMessage(int leaveMSg) {

    }

    @Override
    public void updateLockState(boolean isLock) {
        // Showing the unlocked look restarts the revert timer. removeMessages first ensures that
        // repeated calls leave one pending message, timed from the last call: with hideDelay 3000
        // the bars revert 3 s after the most recent unlock.
        if (isLock) {
            bottomControlView.setLockState(true, false);
            bottomControlViewHor.setLockState(true, false);
            autoHideHandler.removeMessages(10001);
            autoHideHandler.sendEmptyMessageDelayed(10001, hideDelay);
        } else {
            bottomControlView.setLockState(false, true);
            bottomControlViewHor.setLockState(false, true);
        }
    }

    /**
     * Shows the landscape bar and schedules its hide after 5000 ms without removing an earlier
     * pending hide. restartAutoHide removes it first.
     */
    private void restoreLoginSettings() {
        bottomContainerHor.setVisibility(View.VISIBLE);
        autoHideHandler.postDelayed(hideBottomContainerRunnable, 5000);
    }

    private void cancelAutoHide() {
        autoHideHandler.removeCallbacks(hideBottomContainerRunnable);
    }

    private void restartAutoHide() {
        bottomContainerHor.setVisibility(View.VISIBLE);
        autoHideHandler.removeCallbacks(hideBottomContainerRunnable);
        autoHideHandler.postDelayed(hideBottomContainerRunnable, 5000);
    }

    /**
     * Posted on autoHideHandler rather than on a view, so cancelAutoHide, restartAutoHide and
     * onDestroy can remove it.
     */
    Runnable hideBottomContainerRunnable = new Runnable() {
        @Override
        public void run() {
            bottomContainerHor.setVisibility(View.GONE);
        }
    };

    @Override
    public void onPlayEvent(final int winIndex, final int eventType) {
        super.onPlayEvent(winIndex, eventType);
        // The switch runs later on the base class's handler, not inside this callback. winIndex
        // and eventType are final so the Runnable can capture them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The cases differ in order and effect. 1001 shows replay and then stops; 1003
                // stops and then shows replay; 1004 and 1005 stop and show an error tip carrying
                // the event code; the first case and 1007 only show replay. Every holder access is
                // null-checked, and other codes are ignored.
                switch (eventType) {
                    case 0x8000017B:
                        if (presenter.getWindowHolder(winIndex) != null) {
                            presenter.getWindowHolder(winIndex).showReplay(true);
                        }
                        break;
                    case 1001:
                        if (presenter.getWindowHolder(winIndex) != null) {
                            presenter.getWindowHolder(winIndex).showReplay(true);
                        }
                        presenter.stopPlay(winIndex);
                        break;
                    case 1003:
                        presenter.stopPlay(winIndex);
                        if (presenter.getWindowHolder(winIndex) != null) {
                            presenter.getWindowHolder(winIndex).showReplay(true);
                        }
                        break;
                    case 1004:
                    case 1005:
                        presenter.stopPlay(winIndex);
                        if (presenter.getWindowHolder(winIndex) != null) {
                            presenter.getWindowHolder(winIndex).showErrorTip(true, eventType);
                        }
                        break;
                    case 1007:
                        if (presenter.getWindowHolder(winIndex) != null) {
                            presenter.getWindowHolder(winIndex).showReplay(true);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        super.onWindowClick(winIndex, clickType);
        // An open click sends the door-open command tagged "singleopen_access" and a refresh click
        // reloads that window; other click types get only the base handling.
        if (WindowOperationDispatcher.WinClickType.open == clickType) {
            presenter.openDoor("singleopen_access", true);
        } else if (WindowOperationDispatcher.WinClickType.refresh == clickType) {
            presenter.refreshWindow(winIndex);
        }
    }

    @Override
    public void onWindowLongPress(int index) {
        super.onWindowLongPress(index);
        // The delete popup is offered only for non-push, non-alarmbox devices in common window
        // mode.
        if (presenter.getPlayDeviceType() != PlayHelper
                .PlayDeviceType.alarmbox_push && presenter.getPlayDeviceType() != PlayHelper
                .PlayDeviceType.alarmbox
                && presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType
                .common_push && presenter.getWindowMode() == PlayHelper.WindowMode.common) {
            showDeletePopWindow();
        }
    }

    @Override
    public void onWindowDragMove(int winIndex, float x, float y) {
        super.onWindowDragMove(winIndex, x, y);
        if (null != popWindow && popWindow.isShowing()) {
            // Highlight the delete area while the drag is over it
            int[] location = new int[2];
            playWindow.getLocationOnScreen(location);
            // Compared against the play window's top on screen. With the window top at 200 and a
            // popup 120 tall, any y up to 320 selects the delete area.
            if (y <= location[1] + popWindow.getContentView().getHeight()) {
                popWindow.getContentView().setSelected(true);
            } else {
                popWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onWindowDragEnd(int winIndex, float x, float y) {
        // While the activity is finishing the drag is treated as handled and the base class is not
        // called.
        if (getActivity().isFinishing()) {
            return true;
        }
        // Dropped on the delete area: close the window
        if (popWindow != null && popWindow.getContentView().isSelected()) {
            // Order matters: the window closes, controls refresh, the popup goes away and the
            // title returns to the device-type string. Returning true keeps the base drag-end
            // handling from running.
            presenter.closeWindow(winIndex);
            refreshControlState(false);
            popWindow.dismiss();
            updateTitle(getString(PlayModuleResources.PlayStrings.device_type_door_access));
            return true;
        }

        // Any other drop just dismisses the popup and lets the base class decide.
        if (null != popWindow) {
            popWindow.dismiss();
        }
        return super.onWindowDragEnd(winIndex, x, y);
    }

    @Override
    public void onWindowSingleClick(int index) {
        super.onWindowSingleClick(index);
        // Only landscape toggles the bar. Hiding cancels a pending auto-hide, and showing
        // schedules one for 5000 ms.
        if (presenter.getScreenMode() != PlayHelper.ScreenMode.port) {
            if (bottomContainerHor.getVisibility() == View.VISIBLE) {
                bottomContainerHor.setVisibility(View.GONE);
                cancelAutoHide();
            } else {
                restoreLoginSettings();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Title ids: 0 is back, 3 opens settings, 2 sends the door-open command tagged
        // "singleopen_door". Other ids do nothing.
        switch (id) {
            case 0:
                // An alarmbox screen opened with attach_external_activity pops the fragment back
                // stack instead of leaving through the main provider.
                if (presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType
                        .alarmbox && isLoaded) {
                    getFragmentManager().popBackStack();
                } else {
                    goBack();
                }
                break;
            case 3:
                presenter.goToSettings();
                break;
            case 2:
                presenter.openDoor("singleopen_door", false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fallback chain for result 120: try the channel, then the device id if the local database
        // has it, then a cloud lookup by serial number. Missing int extras read as 0.
        if (requestCode == 120 && data != null) {
            final int channel = data.getExtras().getInt("channelId");
            if (!presenter.openChannel(channel)) {
                int devId = data.getExtras().getInt("gIds");
                // Short-circuit: openDevice is tried only when the local database has the device,
                // and the cloud branch runs if either step fails.
                if (DeviceDbManager.getInstance().getDeviceById(devId) == null || !presenter.openDevice(devId)) {
                    String previewType = data.getStringExtra("previewType");
                    if (previewType != null && previewType.equals("cloud")) {
                        String sn = data.getStringExtra("deviceSN");
                        DeviceEntity device = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider()
                                .getUsername(3)).getDeviceBySN(sn);
                        if (device != null) {
                            presenter.openDevice(device.toDevice().getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The screen mode must be set before the helpers below, since each reads
        // presenter.getScreenMode(). An orientation that is neither landscape nor portrait keeps
        // the previous mode, and the layout follows that.
        refreshViews();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.setScreenMode(PlayHelper.ScreenMode.land);
            // Entering landscape shows the horizontal bar and restarts its 5000 ms hide;
            // fullscreen is set here and cleared again on portrait.
            restartAutoHide();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        adjustWindowHeight(presenter.getScreenMode() == PlayHelper
                .ScreenMode.port);
        switchBottomContainer(presenter.getScreenMode() == PlayHelper
                .ScreenMode.port);

        updateTitleVisibility(presenter.getScreenMode() == PlayHelper
                .ScreenMode.port);

        updateControlState(presenter.getScreenMode() == PlayHelper
                .ScreenMode.port);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and Runnable, so neither the lock revert nor
        // the bar hide can run after destroy.
        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
        }
    }
}

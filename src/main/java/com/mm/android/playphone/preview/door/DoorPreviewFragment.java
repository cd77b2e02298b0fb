/*
 * Plays a door station's live view in one bound play window under a PreviewPresenter, with a
 * CommonTitle on top and two bottom control bars, one for portrait and one for landscape, that
 * share the presenter. While the view is started, orientation follows the sensor. Each
 * configuration change stores the screen mode in the presenter, toggles fullscreen, resizes the
 * window, swaps the bars, shows or hides the title and refreshes the visible bar's door-lock
 * button. In landscape, single taps toggle the horizontal bar, which also hides itself after 5
 * seconds through hideHandler. Play, talk, mute, lock and error callbacks from the presenter are
 * mirrored into the bars. Title clicks, drag gestures and activity results lead to navigation,
 * door opening, settings, switching windows or playing a chosen channel or device.
 */
package com.mm.android.playphone.preview.door;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.preview.PreviewView;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.door.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.door.controlviews.PlayBottomControlViewHor;
import com.mm.android.playphone.views.DoorLockDialogFragment;
import com.mm.db.DeviceDbManager;

import java.util.List;

public class DoorPreviewFragment<T extends PreviewPresenter> extends BasePreviewFragment<T> implements CommonTitle.OnTitleClickListener, PreviewView {

    /**
     * Its clicks arrive in onCommonTitleClick by item id 0–3; item 3 is the settings button that
     * updateTitle enables or disables.
     */
    CommonTitle title;

    RelativeLayout playWindowContainer;

    // port
    View bottomContainer;
    /**
     * Gets the same presenter as bottomControlViewHor; most state updates are written to both bars
     * so that a rotation shows the same state.
     */
    PlayBottomControlView bottomControlView;

    // hor
    View bottomContainerHor;
    PlayBottomControlViewHor bottomControlViewHor;

    /**
     * Created on first use in showDoorLockDialog and reused after that.
     */
    DoorLockDialogFragment doorLockDialog;

    /**
     * With null data no arguments are set, so initData returns without touching the title or
     * calling super.initData.
     */
    public static DoorPreviewFragment newInstance(Bundle data) {
        DoorPreviewFragment fragment = new DoorPreviewFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PlayModuleResources.LayoutIds.play_door_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rotation follows the sensor while this view is started, and onStop locks it back to
        // portrait for the screens that come next.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated here because coming back from another screen restarts the fragment without a
        // new onViewCreated, and onStop has locked rotation to portrait by then.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        // initSnapPicture reads the presenter's device type, so the presenter must already exist
        // at this point.
        initSnapPicture(v);
        initBottomControls(v);
    }

    @Override
    protected void uninitPlay() {

    }

    private void initSnapPicture(View v) {
        title = v.findViewById(PlayModuleResources.ViewIds.title);

        // The right title button is hidden only for the alarmbox device type.
        boolean bVisable = (presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox); //是否显示右侧按钮
        title.init(PlayModuleResources.DrawableIds.title_btn_back, PlayModuleResources.DrawableIds.title_dev_list_btn, PlayModuleResources.PlayStrings.home_menu_door);
        title.setVisibleRight(bVisable ? View.VISIBLE : View.GONE);

        title.setIconRight2(PlayModuleResources.DrawableIds.common_nav_setting_n);
        // Settings item 3 starts disabled; updateTitle enables it once the presenter reports that
        // settings are available and not limited.
        title.setItemEnabled(false, 3);
        // The title (item 1) opens the door stations' pages: live, playback and messages.
        title.setTitleArrowVisible(true, 1);

        title.setOnTitleClickListener(this);
    }

    private void initBottomControls(View v) {
        bottomContainer = v.findViewById(PlayModuleResources.ViewIds.bottom_container);
        bottomControlView = v.findViewById(PlayModuleResources.ViewIds.bottom_control_view);
        // Both bars start in common mode; setCallMode switches them to call mode and back.
        bottomControlView.setPresenter(presenter);
        bottomControlView.setMode(PlayBottomControlView.Mode.common);

        bottomContainerHor = v.findViewById(PlayModuleResources.ViewIds.bottom_container_hor);
        bottomControlViewHor = v.findViewById(PlayModuleResources.ViewIds.bottom_control_view_hor);
        bottomControlViewHor.setPresenter(presenter);
        bottomControlViewHor.setMode(PlayBottomControlViewHor.Mode.common); //设置常规模式

        playWindowContainer = v.findViewById(PlayModuleResources.ViewIds.play_window_container);

        // Sets the first window height from the presenter's current mode, before any configuration
        // change arrives.
        updateWindowHeight(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new PreviewPresenter(this);
    }

    @Override
    protected void initData() {
        // Title rules, in order: an alarm-box push event or a message push hides the whole title;
        // a plain alarm-box push hides both right items and uses the back icon; otherwise the
        // settings flag swaps the right icon for a settings icon, and otherwise the single flag
        // hides both right items. from_home_page is applied last, so with isPushAlarmBox and
        // from_home_page both true the left icon ends as the home selector.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean bAlarmBoxPush = bundle.getBoolean("isPushAlarmBox", false);
            boolean bMsgIntentPush = bundle.getBoolean("isMsgIntentPush");
            boolean bAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
            boolean bIsShowSetBtn = bundle.getBoolean("play_show_settings", false);
            boolean bSingle = bundle.getBoolean("play_show_none", false);
            // isLoaded is read by onCommonTitleClick to pop the back stack instead of going back.
            isLoaded = bundle.getBoolean("attach_external_activity", false);
            boolean fromHome = bundle.getBoolean("from_home_page");
            if (bAlarmBoxPush || bAlarmBoxPushEvent || bMsgIntentPush) {
                if (bAlarmBoxPushEvent || bMsgIntentPush) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibleRight(View.GONE);
                    title.setVisibleRight2(View.GONE);
                    title.setIconLeft(PlayModuleResources.DrawableIds.common_nav_back_n);
                }
            } else if (bIsShowSetBtn) {
                title.setVisibleRight2(View.GONE);
                title.setIconRight(PlayModuleResources.DrawableIds.common_nav_setting_n);
            } else if (bSingle) {
                title.setVisibleRight2(View.GONE);
                title.setVisibleRight(View.GONE);
            }
            if (fromHome) {
                title.setIconLeft(PlayModuleResources.DrawableIds.common_nav_home_selector);
            }
            super.initData();
        }
    }

    @Override
    protected void registerIntentReceiver() {
        presenter.parseArguments(getArguments());
    }

    @Override
    protected void bindViews(View root) {
        // 绑定播放窗口
        presenter.bindPlayWindow(1, 1, playWindow);
    }

    @Override
    public void onPlayError(int windex, int errorType) {
        super.onPlayError(windex, errorType);
        // The error is handled in a task posted to handler; windex and errorType are captured, so
        // they must be effectively final.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each listed code either shows the refresh control, stops play, or stops play and
                // shows the error with its code; any other code is ignored. Each window-view
                // access is null-checked because the presenter may have no view for that index.
                switch (errorType) {
                    case -2147483269:
                        if (presenter.getWindowView(windex) != null)
                            presenter.getWindowView(windex).setRefreshVisible(true);
                        break;
                    case 1001:
                        if (presenter.getWindowView(windex) != null)
                            presenter.getWindowView(windex).setRefreshVisible(true);
                        presenter.stopPlay(windex);
                        break;
                    case 1003:
                        presenter.stopPlay(windex);
                        if (presenter.getWindowView(windex) != null)
                            presenter.getWindowView(windex).setRefreshVisible(true);
                        break;
                    case 1004:
                    case 1005:
                        presenter.stopPlay(windex);
                        if (presenter.getWindowView(windex) != null)
                            presenter.getWindowView(windex).setErrorVisible(true, errorType);
                        break;
                    case 1007:
                        if (presenter.getWindowView(windex) != null)
                            presenter.getWindowView(windex).setRefreshVisible(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showBottomContainerHor() {
        bottomContainerHor.setVisibility(View.VISIBLE);
        // Shows the bar and schedules it to hide after 5000 ms.
        hideHandler.postDelayed(hideRunnable, 5000L);
    }

    private void cancelHideBottomContainerHor() {
        // Drops the pending auto-hide so an earlier timer cannot hide a bar that was shown again.
        hideHandler.removeCallbacks(hideRunnable);
    }

    /**
     * Removing before posting restarts the 5 s countdown instead of stacking a second hide.
     */
    private void resetHideBottomContainerHor() {
        bottomContainerHor.setVisibility(View.VISIBLE);
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 5000L);
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so hideRunnable
     * runs on that thread.
     */
    Handler hideHandler = new Handler();

    /**
     * Hides only the landscape bar; the portrait bar is controlled by showPortBottomContainer.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            bottomContainerHor.setVisibility(View.GONE);
        }
    };

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // Playing leaves call mode on both bars; stopping does not bring call mode back. Bar
        // controls are enabled only while playing.
        if (isPlaying)
            setCallMode(false);
        bottomControlView.setPlaying(isPlaying);
        bottomControlView.setControlsEnabled(isPlaying);

        bottomControlViewHor.setPlaying(isPlaying);
        bottomControlViewHor.setControlsEnabled(isPlaying);
    }

    @Override
    public void onWindowOperationClick(int windex, WindowOperationDispatcher.WinClickType clickType) {
        super.onWindowOperationClick(windex, clickType);
        if (WindowOperationDispatcher.WinClickType.open == clickType) {
            // Opens the door from the window overlay with true as the second argument; title item
            // 2 passes false.
            presenter.handleOpenDoor("singleopen_door", true);
        } else if (WindowOperationDispatcher.WinClickType.refresh == clickType) {
            // 刷新
            presenter.refreshWindow(windex);
        }
    }

    @Override
    public void onTalkStateChanged(boolean isTalking) {
        super.onTalkStateChanged(isTalking);
        bottomControlView.setTalking(isTalking);
        bottomControlViewHor.setTalking(isTalking);
    }

    @Override
    public void onWindowLongClick(int windex) {
        super.onWindowLongClick(windex);
        // Drag to switch is offered only when the device type is not alarmbox_push, alarmbox or
        // common_push and the window is in common mode.
        if (presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                && presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox
                && presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push) {
            if (presenter.getWindowMode() == PlayHelper.WindowMode.common)
                showDragWindow();
        }
    }

    @Override
    public void onWindowDragMove(int windex, float x, float y) {
        super.onWindowDragMove(windex, x, y);
        // Ignored unless the drag popup is showing.
        if (popWindow == null || !popWindow.isShowing())
            return;
        int[] pointArray = new int[2];
        playWindow.getLocationOnScreen(pointArray);//获取控件绝对位置
        // The popup is selected while the touch y lies within the popup's height below the play
        // window's top on screen: top 200 px and popup 150 px tall select for y ≤ 350; x is
        // ignored.
        if (y <= pointArray[1] + popWindow.getContentView().getHeight()) {
            popWindow.getContentView().setSelected(true);
        } else {
            popWindow.getContentView().setSelected(false);
        }
    }

    @Override
    public boolean onWindowDragEnd(int windex, float x, float y) {
        // A finishing activity consumes the drag and does nothing else.
        if (getActivity().isFinishing()) {
            return true;
        } else {
            // Dropping on the selected popup switches the door window, ends dragging, dismisses
            // the popup and refreshes the title, and the drag counts as handled without calling
            // the base class.
            if (popWindow != null && popWindow.getContentView().isSelected()) {
                presenter.switchDoorWindow(windex);
                setDragging(false);
                popWindow.dismiss();
                updateTitle(getString(PlayModuleResources.PlayStrings.mian_menu_door));
                return true;
            }
        }

        // For any other drop the popup is closed and the base class decides the result.
        if (popWindow != null) {
            popWindow.dismiss();
        }

        return super.onWindowDragEnd(windex, x, y);
    }

    @Override
    public void onWindowSingleClick(int windex) {
        super.onWindowSingleClick(windex);
        // Taps in portrait leave the bars alone.
        if (presenter.getScreenMode() != PlayHelper.ScreenMode.port) {
            if (bottomContainerHor.getVisibility() == View.VISIBLE) {
                bottomContainerHor.setVisibility(View.GONE);
                // Hiding by hand also cancels the pending auto-hide.
                cancelHideBottomContainerHor();
            } else {
                showBottomContainerHor();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Item 0 goes back, or pops the fragment back stack for an alarmbox opened with
        // attach_external_activity; 1 opens DoorActivity on page 1; 2 opens the door with false; 3
        // opens settings.
        switch (id) {
            case 0:
                if (presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox && isLoaded) {
                    getFragmentManager().popBackStack();
                } else {
                    goBack();
                }
                break;
            case 2:
                presenter.handleOpenDoor("singleopen_door", false);
                break;
            case 3:
                presenter.openSettings();
                break;
            case 1:
                startActivity(new Intent(getActivity(), com.mm.android.direct.door.DoorActivity.class).putExtra("page", 1));
                break;
            default:
                break;
        }
    }

    /** A station that plays (or stops) enables the settings button or not. */
    @Override
    public void onViewRefresh() {
        // title is null until initSnapPicture has run; updateTitle ignores its argument and only
        // re-evaluates the settings item.
        if (title != null) {
            updateTitle(null);
        }
    }

    @Override
    public void goBack() {
        // The alarmbox type returns through the activity; every other type returns through this
        // fragment.
        if (presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            ProviderLocator.getDmssMainProvider().returnFromActivity(this.getActivity(), null);
        } else {
            ProviderLocator.getDmssMainProvider().returnFromFragment(this);
        }
    }

    @Override
    public void goToSettings(List<Integer> tagCodeList, final String password) {
        ProviderLocator.getDmssMainProvider().openDeviceSettings(this, tagCodeList, password);
    }

    @Override
    public void resetControlViews() {
        // Resets both bars after the base class reset.
        super.resetControlViews();
        bottomControlView.reset();
        bottomControlViewHor.reset();
    }

    @Override
    public void showOpenDoorDialog(final int doorId) {
        // Not cancelable, so only the buttons close it: confirm asks the presenter to open doorId,
        // cancel dismisses.
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.door_open_makesure)
                .setCancelable(false)
                .setConfirmButton(PlayModuleResources.PlayStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        presenter.openDoor(doorId);
                    }
                })
                .setCancelButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onQualityChanged(int defQuality) {

    }

    @Override
    public void showDoorLockDialog() {
        // The presenter is set only once, when the dialog is first created; later calls show the
        // same instance with an empty tag.
        if (doorLockDialog == null) {
            doorLockDialog = new DoorLockDialogFragment();
            doorLockDialog.setPresenter(presenter);
        }

        doorLockDialog.show(getFragmentManager(), "");
    }

    @Override
    public void setMuteSelected(boolean isSelect) {
        // Both bars are updated so the mute state survives a rotation.
        bottomControlView.setMuteBtnSelected(isSelect);
        bottomControlViewHor.setMuteBtnSelected(isSelect);
    }

    @Override
    public void updateTitle(String hintInfo) {
        //配置标题栏
        boolean bVisible = presenter.isSettingsAvailable(presenter.getSelectedWindow()) ? !presenter.isSettingsLimited() : false;
        // Enabled only when settings are available for the selected window and not limited; for
        // example, available but limited gives false.
        title.setItemEnabled(bVisible, 3);
    }

    @Override
    public void setCallMode(boolean isCalling) {
        // Both bars change mode together.
        bottomControlView.setMode(isCalling ? PlayBottomControlView.Mode.call : PlayBottomControlView.Mode.common);
        bottomControlViewHor.setMode(isCalling ? PlayBottomControlViewHor.Mode.call : PlayBottomControlViewHor.Mode.common);
    }

    @Override
    public void onLockStateChanged(boolean bLock) {
        // The lock button's enabled state comes from whether the dispatch state is ready, not from
        // bLock.
        bottomControlView.setDoorLockEnabled(presenter.getDispatchState() == DispatchState.ready);
        bottomControlViewHor.setDoorLockEnabled(presenter.getDispatchState() == DispatchState.ready);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 120 that carry data are handled, tried in order: play
        // channelId; else play gIds if that device is in the local database and playDevice
        // succeeds; else, for previewType "cloud", look up deviceSN and play that device's id.
        // Missing int extras read as 0.
        if (requestCode == 120 && data != null) {
            Bundle extras = data.getExtras();
            int channel = extras.getInt("channelId");
            if (presenter.playChannel(channel)) {
                return;
            }
            int gId = extras.getInt("gIds");
            if (DeviceDbManager.getInstance().getDeviceById(gId) != null && presenter.playDevice(gId)) {
                return;
            }
            String previewType = data.getStringExtra("previewType");
            if (previewType != null && previewType.equals("cloud")) {
                String deviceSN = data.getStringExtra("deviceSN");
                // Opens the device table for the account user that getUsername(3) returns.
                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(deviceSN);
                if (deviceEntity != null) {
                    // An unknown serial number leaves playback unchanged.
                    presenter.playDevice(deviceEntity.toDevice().getId());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape stores land mode, shows the horizontal bar with a fresh 5 s hide timer and
        // sets fullscreen; portrait stores port mode and clears fullscreen; any other orientation
        // changes neither.
        super.onConfigurationChanged(newConfig);

        // 切换横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.setScreenMode(PlayHelper.ScreenMode.land);
            resetHideBottomContainerHor();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The layout below follows the mode stored in the presenter, which keeps its last value
        // for orientations other than landscape and portrait.
        updateWindowHeight(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
        showPortBottomContainer(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleVisible(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
        refreshDoorLockEnabled(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    private void updateWindowHeight(boolean isPort) {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        // Same sizing rule as in the calling screen: portrait width 1080 px gives 810 px,
        // landscape uses the full display height.
        int height = (isPort) ? (int) (widthPixels * (9f / 12f)) : heightPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
        layoutParams.height = height;
        playWindowContainer.setLayoutParams(layoutParams);
    }

    /**
     * 竖屏与横屏下切换底部播放栏
     */
    private void showPortBottomContainer(boolean isPort) {
        // Exactly one bar is visible; in landscape the shown bar is later hidden by hideRunnable.
        if (isPort) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainerHor.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            bottomContainerHor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否隐藏标题栏
     */
    private void setTitleVisible(boolean isPort) {
        // With arguments present, the push device types keep the title hidden in both
        // orientations.
        if (getArguments() != null &&
                (presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || presenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push)) {
            title.setVisibility(View.GONE);
        } else if (isPort) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    private void refreshDoorLockEnabled(boolean isPort) {
        // Only the bar for the current orientation is refreshed; onLockStateChanged updates both.
        if (isPort) {
            bottomControlView.setDoorLockEnabled(presenter.getDispatchState() == DispatchState.ready);
        } else {
            bottomControlViewHor.setDoorLockEnabled(presenter.getDispatchState() == DispatchState.ready);
        }
    }
}

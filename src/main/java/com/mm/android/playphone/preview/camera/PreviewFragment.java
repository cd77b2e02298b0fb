/*
 * Drives a live camera preview screen: it inflates its view once, hands one PlayPresenter2 to
 * every control view, and lays them out for portrait or landscape. Input arrives as EventBus
 * events, presenter callbacks and window gestures, and most of it ends in a presenter call or in
 * showing, hiding or resetting a control view, pop window or child control. resetControlViews is
 * the common way back to the plain state, and it runs on orientation changes, window changes and
 * pop window dismissals. The screen mode lives in the presenter and is set in
 * onConfigurationChanged before any layout step reads it. One handler, shared by the portrait and
 * landscape bottom bars, carries their timing ticks.
 */
package com.mm.android.playphone.preview.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.widget.BubbleTipView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract3;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.android.playmodule.views.popwindow.FavoritePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playphone.preview.camera.controlviews.AlarmPopWindow;
import com.mm.android.playphone.preview.camera.controlviews.PlayBottomConfigView;
import com.mm.android.playphone.preview.camera.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayCenterControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayColorChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayFloatView;
import com.mm.android.playphone.preview.camera.controlviews.PlayPtzChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayTopControlView;
import com.mm.android.playphone.preview.camera.controlviews.land.PlayBottomControlViewHor;
import com.mm.android.playphone.views.PtzPopWindow;
import com.mm.android.playphone.views.RainbrushPopWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter type, but initPresenter always builds a PlayPresenter2, and every use
 * casts presenter back to PlayPresenter2.
 */
public class PreviewFragment<T extends PlayPresenter2> extends BasePreviewFragment<T> implements CommonTitle.OnTitleClickListener, PlayContract3.View2 {
    RelativeLayout rootView;
    RelativeLayout playWindowContainer;
    FrameLayout portraitBottomContainer;
    LinearLayout portraitControlContainer;
    PlayTopControlView topControlView;
    PlayCenterControlView centerControlView;
    PlayBottomControlView bottomControlView;
    PlayBottomConfigView bottomConfigView;
    PlayFloatView floatView;
    LinearLayout topControlContainer;
    PlayBottomControlViewHor landBottomControlView;
    LinearLayout landControlContainer;
    CommonTitle titleBar;
    AlarmPopWindow alarmPopWindow;
    PageTips pageTips;
    RainbrushPopWindow rainbrushPopWindow;
    PtzPopWindow ptzPopWindow;
    /**
     * Inflated once and kept across onCreateView calls, so the view tree and its state survive the
     * fragment's view being recreated.
     */
    View fragmentView;
    /**
     * Built in code rather than found in the layout. Its tag holds a Boolean that says whether it
     * is attached to playWindowContainer, and the casts in this class need that Boolean to be
     * present.
     */
    private PlayChildControlView ptzChildControl;
    private PlayChildControlView colorChildControl;
    /**
     * The child control shown last. removeChildControl(5) detaches whichever control this points
     * at, and it stays null until showChildControl first picks a ptz or color control.
     */
    private PlayChildControlView currentChildControl;
    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Both bottom bars get this same handler in startTiming and
     * onSystemTimeChecked, so one message reaches the portrait bar and the landscape bar alike.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3001:
                    // Each bar is passed the handler itself, so it can queue its own next tick.
                    PreviewFragment.this.bottomControlView.onTimingTick(this);
                    PreviewFragment.this.landBottomControlView.onTimingTick(this);
                    break;
                case 3002:
                    // Message 3002 stops timing on both bars at once, through the same path as a
                    // presenter call to stopTiming.
                    PreviewFragment.this.stopTiming();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses what switchBottomView shows; orginal brings back the normal bottom control bar.
     */
    public enum BottomViewType {orginal, ptz, config, rainbrush, pir}

    /**
     * A null bundle leaves the fragment without arguments. uninitPlay then plays the memory, and
     * initData shows only the play list tip.
     */
    public static PreviewFragment newInstance(Bundle bundle) {
        PreviewFragment fragment = new PreviewFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Actions are compared without regard to case, and the first matching branch wins, so each
        // event runs at most one branch.
        if (event instanceof PlayConstants) {
            String action = event.getAction();
            if (PlayConstants.CENTER_CONTROL_ACTION.equalsIgnoreCase(action)) {
                this.centerControlView.toggleVisibility();
            } else if (PlayConstants.FLOAT_STREAM_ACTION.equalsIgnoreCase(action)) {
                this.floatView.show(PlayFloatView.FloatMode.stream);
            } else if (PlayConstants.FLOAT_SPLIT_ACTION.equalsIgnoreCase(action)) {
                this.floatView.show(PlayFloatView.FloatMode.split);
            } else if (PlayConstants.FLOAT_ZOOM_ACTION.equalsIgnoreCase(action)) {
                this.floatView.show(PlayFloatView.FloatMode.zoom);
            } else if (PlayConstants.FLOAT_ROTATE_ACTION.equalsIgnoreCase(action)) {
                this.floatView.show(PlayFloatView.FloatMode.rotate);
            } else if (PlayConstants.FLOAT_NETADAPT_ACTION.equalsIgnoreCase(action)) {
                this.floatView.show(PlayFloatView.FloatMode.netadapt);
            } else if (PlayConstants.REFRESH_CURRENT_CHANNEL_ACTION.equalsIgnoreCase(action)) {
                ((PlayPresenter2) this.presenter).refreshCurrentChannel();
            } else if (PlayConstants.FAVORITE_CHANNEL_ACTION.equalsIgnoreCase(action)) {
                // A missing key reads as 0 from the Bundle.
                int favoriteWinIndex = ((PlayConstants) event).getBundle().getInt("integer_param");
                ((PlayPresenter2) this.presenter).setFavoriteWinIndex(favoriteWinIndex);
                ((FavoritePopWindow) this.favPopWindow).setChannels(((PlayPresenter2) this.presenter).getPreviewChannels());
            } else if (PlayConstants.SHOW_FAV_POP_WINDOW_ACTION.equalsIgnoreCase(action)) {
                showFavoritePopWindow();
            } else if (PlayConstants.HIDE_PTZ_ACTION.equalsIgnoreCase(action)) {
                this.topControlView.setPtzSelected(false);
                this.landBottomControlView.setPtzSelected(false);
            } else if (PlayConstants.OPEN_DEVICE_FUNCTION_ACTION.equalsIgnoreCase(action)) {
                // Opens the device function page in the host activity for the presenter's current
                // device.
                ProviderLocator.getDmssMainProvider().openDeviceFunction(getActivity(), ((PlayPresenter2) this.presenter).getCurrentDevice());
            } else if (PlayConstants.PTZ_ACTION.equalsIgnoreCase(action)) {
                // Portrait shows the PTZ pop window under the top bar. Landscape switches the
                // landscape bar into its ptz mode view instead.
                if (((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.port) {
                    switchBottomView(BottomViewType.ptz);
                } else {
                    this.landBottomControlView.setMode(PlayBottomControlViewHor.Mode.ptz);
                    this.landBottomControlView.showModeView(true);
                }
            } else if (!(PlayConstants.SHOW_CHILD_CONTROL_ACTION
                    .equalsIgnoreCase(action) || PlayConstants.UPDATE_CHILD_CONTROL_ACTION
                    .equalsIgnoreCase(action))) {
                if (PlayConstants.CHILD_CONTROL_ACTION.equalsIgnoreCase(action)) {
                    showChildControl(((PlayConstants) event).getBundle().getInt("integer_param"));
                } else if (PlayConstants.REMOVE_CHILD_CONTROLS_ACTION.equalsIgnoreCase(action)) {
                    // Only a control whose tag says it is attached gets removed. The tag is then
                    // cleared so showChildControl adds the control again next time.
                    if (((Boolean) this.ptzChildControl.getTag()).booleanValue()) {
                        this.playWindowContainer.removeView(this.ptzChildControl);
                        this.ptzChildControl.setTag(Boolean.valueOf(false));
                    }
                    if (((Boolean) this.colorChildControl.getTag()).booleanValue()) {
                        this.playWindowContainer.removeView(this.colorChildControl);
                        this.colorChildControl.setTag(Boolean.valueOf(false));
                    }
                } else if (PlayConstants.HIDE_ALL_POP_WINDOWS_ACTION.equalsIgnoreCase(action)) {
                    resetControlViews();
                } else if (PlayConstants.COLOR_ACTION.equalsIgnoreCase(action)) {
                    // The reset comes first, so any open pop window and child control are gone
                    // before the color controls appear.
                    resetControlViews();
                    if (((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.port) {
                        switchBottomView(BottomViewType.config);
                    } else {
                        this.floatView.show(PlayFloatView.FloatMode.color);
                    }
                } else if (PlayConstants.RAINBRUSH_ACTION.equalsIgnoreCase(action)) {
                    resetControlViews();
                    switchBottomView(BottomViewType.rainbrush);
                } else if (PlayConstants.PIR_ACTION.equalsIgnoreCase(action)) {
                    resetControlViews();
                    // The PIR mode is set after the reset, so the reset's own calls on these two
                    // views come before the new mode.
                    centerControlView.setCenterMode(PlayCenterControlView.CenterMode.pir);
                    bottomControlView.setCenterMode(PlayCenterControlView.CenterMode.pir);
                }
            } else {
                showChildControl(((PlayConstants) event).getBundle().getInt("integer_param"));
            }
        } else if (event instanceof AppActionEvent) {
            String action = event.getAction();
            // This action, and any CloudEvent whatever its action, makes the presenter reload the
            // device list.
            if (AppActionEvent.LIST_REFRESH_ACTION.equalsIgnoreCase(action)) {
                ((PlayPresenter2) this.presenter).refreshDeviceList();
            } else if (AppActionEvent.DEVICE_PWD_MODIFY.equalsIgnoreCase(action)) {
                // modify device password
                Bundle bundle = ((AppActionEvent) event).getBundle();
                // A missing deviceId reads as 0 and a missing password as null, and both go to the
                // presenter as they are.
                int devID = bundle.getInt("deviceId");
                String devPWD = bundle.getString("devPassword");
                ((PlayPresenter2) this.presenter).updateDevicePassword(devID, devPWD, false);
            } else if (AppActionEvent.SIREN_LIGHT_MSG_RECEIVED.equalsIgnoreCase(action)) {
                Bundle bundle = ((AppActionEvent) event).getBundle();
                // The message type and device serial go straight to the presenter; either is null
                // when its key is absent.
                String msgType = bundle.getString("msgType");
                String deviceSn = bundle.getString("did");
                ((PlayPresenter2) this.presenter).onAlarmMessage(msgType, deviceSn);
            }
        } else if (event instanceof CloudEvent) {
            ((PlayPresenter2) this.presenter).refreshDeviceList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is checked before the request code, so it resets the controls whatever the
        // request was. Request 5 with -1, which is Activity.RESULT_OK, refreshes the favorite pop
        // window and shows the success toast with a duration of 20000.
        if (resultCode == 1) {
            resetControlViews();
        } else if (requestCode == 5 && resultCode == -1) {
            ((FavoritePopWindow) this.favPopWindow).updateChannels(((PlayPresenter2) this.presenter).getPreviewChannels(), true);
            showToastResWithDuration(PlayModuleResources.PlayStrings.fav_channel_success, 20000);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The destroyed flag is cleared on every view creation, including when the cached view is
        // reused.
        destroyed = false;

        // A cached view may still sit in its old container. A View can have only one parent, so it
        // is detached before the fragment returns it again.
        if (null != fragmentView) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (null != parent) {
                parent.removeView(fragmentView);
            }
        } else {
            fragmentView = inflater.inflate(PlayModuleResources.LayoutIds.play_preview_fragment, container, false);
            // The order matters. The presenter must exist before initView hands it to the control
            // views, and initData needs the title bar and control views that initView finds.
            initPresenter();
            initView(fragmentView);
            initData();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The check keeps a repeated onViewCreated, as when the cached view is reused, from
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Binds the presenter to the play window with the arguments 0 and 4. initData calls
     * initPlayWindow again with 1, 1 or 4, 4 for push launches and single-window launches.
     */
    @Override
    protected void bindViews(View view) {
        ((PlayPresenter2) this.presenter).initPlayWindow(0, 4, this.playWindow);
    }

    @Override
    protected void uninitPlay() {
        LogHelper.d("CLIENT_", "before do memory play....", null);
        // Memory playback runs only when the fragment was started without arguments; the landscape
        // flag picks the landscape variant.
        if (this.getArguments() == null) {
            if (this.landscape) {
                ((PlayPresenter2) this.presenter).playMemoryInLandscape();
            } else {
                ((PlayPresenter2) this.presenter).playMemory();
            }
        }
    }

    @Override
    protected void initView(View view) {
        // The order matters. The title bar is found before initControlViews reads its height, and
        // the page tips exist before applyCurrentOrientation moves them. The PTZ and rainbrush pop
        // windows are made last, so the reset inside applyCurrentOrientation still finds them
        // null, and hideAllPopWindows skips them.
        super.initView(view);
        this.initSnapPicture(view);
        this.initControlViews(view);
        this.initAlarmPopWindow();
        this.initPageTips(view);
        this.applyCurrentOrientation();
        this.initPtzPopWindow();
        this.initRainbrushPopWindow();
    }

    private void initPtzPopWindow() {
        // The factory may return null. In that case no presenter or dismiss listener is attached,
        // and hideAllPopWindows skips the window.
        this.ptzPopWindow = (PtzPopWindow) this.popWindowFactory.create(getActivity(), PopWindowFactory.PopWindowType.ptz, true, null);
        if (ptzPopWindow != null) {
            this.ptzPopWindow.setPresenter((PlayPresenter2) presenter);
            // Closing the PTZ pop window, by any path, returns every control to the plain state.
            this.ptzPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PreviewFragment.this.resetControlViews();
                }
            });
        }
    }

    private void initRainbrushPopWindow() {
        this.rainbrushPopWindow = (RainbrushPopWindow) this.popWindowFactory.create(getActivity(), PopWindowFactory.PopWindowType.rainbrush, true, null);
        if (rainbrushPopWindow != null) {
            this.rainbrushPopWindow.setPresenter((PlayPresenter2) presenter);
            // Same pattern as the PTZ window: dismissing the rainbrush pop window resets all
            // controls.
            this.rainbrushPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PreviewFragment.this.resetControlViews();
                }
            });
        }

    }

    private void applyCurrentOrientation() {
        // Feeds the current configuration through onConfigurationChanged, so the first layout
        // matches the orientation the activity starts in without waiting for a real change.
        Configuration configuration = getActivity().getResources().getConfiguration();
        this.onConfigurationChanged(configuration);
    }

    private void initSnapPicture(View view) {
        this.titleBar = (CommonTitle) view.findViewById(PlayModuleResources.ViewIds.title);
        int leftIconResId = PlayModuleResources.DrawableIds.title_btn_back;
        boolean rightVisible = true;
        // For an alarm box the right title icon is hidden, and the left icon stays the back
        // button.
        if (((PlayPresenter2) this.presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            leftIconResId = PlayModuleResources.DrawableIds.title_btn_back;
            rightVisible = false;
        }
        this.titleBar.init(leftIconResId, PlayModuleResources.DrawableIds.title_dev_list_btn,
                PlayModuleResources.PlayStrings.fun_preview);
        this.titleBar.setVisibleRight(rightVisible ? View.VISIBLE : View.GONE);
        // Full screen swaps the left icon for the home selector. initData does the same again when
        // arguments are present.
        if (fullScreen) {
            this.titleBar.setIconLeft(PlayModuleResources.DrawableIds.common_nav_home_selector);
        }
        this.titleBar.setIconRight2(PlayModuleResources.DrawableIds.common_nav_setting_n);
        this.titleBar.setTitleArrowVisible(false, 3);
        this.titleBar.setOnTitleClickListener(this);
    }

    private void initControlViews(View view) {
        this.rootView = (RelativeLayout) view.findViewById(PlayModuleResources.ViewIds.root_view);
        this.playWindowContainer = (RelativeLayout) view.findViewById(PlayModuleResources.ViewIds.play_window_container);
        this.portraitBottomContainer = (FrameLayout) view.findViewById(PlayModuleResources.ViewIds.portrait_bottom_container);
        this.portraitControlContainer = (LinearLayout) view.findViewById(PlayModuleResources.ViewIds.portrait_control_container);
        this.topControlView = (PlayTopControlView) view.findViewById(PlayModuleResources.ViewIds.top_control_view);
        // Every control view gets the same presenter, so their clicks and the fragment's callbacks
        // act on one shared play state.
        this.topControlView.setPresenter((PlayPresenter2) presenter);
        this.centerControlView = (PlayCenterControlView) view.findViewById(PlayModuleResources.ViewIds.center_control_view);
        this.centerControlView.setPresenter((PlayPresenter2) presenter);
        this.bottomControlView = (PlayBottomControlView) view.findViewById(PlayModuleResources.ViewIds.bottom_control_view);
        this.bottomControlView.setPresenter((PlayPresenter2) presenter);
        this.bottomConfigView = (PlayBottomConfigView) view.findViewById(PlayModuleResources.ViewIds.bottom_config_control_view);
        this.bottomConfigView.setPresenter((PlayPresenter2) presenter);
        this.floatView = (PlayFloatView) view.findViewById(PlayModuleResources.ViewIds.float_container);
        this.floatView.setPresenter((PlayPresenter2) presenter);
        // The two child controls are not part of the layout; showChildControl adds them to
        // playWindowContainer when needed.
        this.ptzChildControl = new PlayPtzChildControlView(getActivity());
        this.ptzChildControl.setPresenter((PlayPresenter2) presenter);
        this.colorChildControl = new PlayColorChildControlView(getActivity());
        this.colorChildControl.setPresenter((PlayPresenter2) presenter);
        this.topControlContainer = (LinearLayout) view.findViewById(PlayModuleResources.ViewIds.top_control_container);
        this.landBottomControlView = (PlayBottomControlViewHor) view.findViewById(PlayModuleResources.ViewIds.land_bottom_control_view);
        this.landControlContainer = (LinearLayout) view.findViewById(PlayModuleResources.ViewIds.land_control_container);
        this.landBottomControlView.setPresenter((PlayPresenter2) presenter);
        // The play window size must be set first, because adjustTopContainerHeight subtracts that
        // height.
        this.adjustPlayWindowLayout();
        this.adjustTopContainerHeight();
        // the page's height is known once the main screen lays it out
        this.rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // Runs only when the height changed and the screen is in portrait. Posting defers
                // the adjustment until after the current layout pass, when getHeight already
                // returns the new value.
                if (b - t != oldB - oldT && ((PlayPresenter2) presenter).getScreenMode() == PlayHelper.ScreenMode.port) {
                    v.post(() -> adjustTopContainerHeight());
                }
            }
        });
    }

    private void initPageTips(View view) {
        this.pageTips = (PageTips) view.findViewById(PlayModuleResources.ViewIds.preview_pageTips);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.pageTips.getLayoutParams();
        this.pageTips.setLayoutParams(params);
        this.pageTips.setTextBackground(PlayModuleResources.DrawableIds.livepreview_body_turn_page_bg);
        this.pageTips.setTextColor(getResources().getColor(PlayModuleResources.ColorIds.white));
        // Brought to the front so the tips draw over the play window, which shares their
        // RelativeLayout parent.
        this.pageTips.bringToFront();
        // Sets the page text and visibility straight away from the presenter's current page count.
        this.refreshPageTips();
    }

    private void initAlarmPopWindow() {
        this.alarmPopWindow = new AlarmPopWindow(getActivity());
    }

    private void showPlayListTips() {
        // Shown once ever, because the flag is stored in the local data provider. It appears only
        // in portrait, where the title button the bubble points at is visible.
        if (!ProviderLocator.getDmssLocalDataProvider().isPreviewListTipsShown() && ((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.port) {
            new BubbleTipView(getActivity()).showAboveView(this.getResources().getString(PlayModuleResources.PlayStrings.play_module_preview_list_tips), this.rootView, PlayModuleResources.ViewIds.ll_title_right);
            ProviderLocator.getDmssLocalDataProvider().setPreviewListTipsShown(true);
        }
    }

    private void switchBottomView(BottomViewType viewType) {
        // Both bottom views are hidden first, so each case only has to show its own view. The ptz
        // and rainbrush cases leave both hidden while their pop windows are up.
        this.bottomControlView.setVisibility(View.GONE);
        this.bottomConfigView.setVisibility(View.GONE);
        switch (viewType) {
            case orginal:
                bottomControlView.setVisibility(View.VISIBLE);
                // Going back to the plain bar also clears the config view and takes the presenter
                // out of its control mode.
                bottomConfigView.reset();
                ((PlayPresenter2) presenter).exitControlMode();
                break;
            case ptz:
                // The pop window hangs below the top control view and dims the activity behind it;
                // refresh is called after it is shown.
                ptzPopWindow.showAsDropDown(this.topControlView);
                ptzPopWindow.dimBackground(getActivity());
                ptzPopWindow.refresh();
                break;
            case config:
                bottomConfigView.setVisibility(View.VISIBLE);
                break;
            case rainbrush:
                rainbrushPopWindow.showAsDropDown(this.topControlView);
                rainbrushPopWindow.dimBackground(getActivity());
                break;
        }
    }

    @Override
    public void showFavoriteTips() {
        // Like the play list tip, this shows at most once and only in portrait. initData may call
        // it several times, and later calls return at the first check.
        if (ProviderLocator.getDmssLocalDataProvider().isFavTipsShown()) return;
        if (((PlayPresenter2) this.presenter).getScreenMode() != PlayHelper.ScreenMode.port) {
            return;
        }
        new BubbleTipView(getActivity()).showAboveView(this.getResources().getString(PlayModuleResources.PlayStrings.play_module_fav_tips), this.rootView, PlayModuleResources.ViewIds.favorite_switch);
        ProviderLocator.getDmssLocalDataProvider().setFavTipsShown(true);
    }

    @Override
    public void onDispatchStateChanged() {
        // Operations on the top bar and the landscape bar are enabled only while the dispatcher is
        // idle.
        topControlView.setOperationEnabled(((PlayPresenter2) presenter).getDispatchState() == DispatchState.idle);
        landBottomControlView.setOperationEnabled(((PlayPresenter2) presenter).getDispatchState() == DispatchState.idle);
    }

    /**
     * In portrait the play window is full screen width with a 4:3 aspect under the title bar. For
     * example, a width of 1080 gives a height of 810. In landscape the window fills its parent,
     * which is MATCH_PARENT on both sides.
     */
    private void adjustPlayWindowLayout() {
        int width = this.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = null;
        if (((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.port) {
            params = (RelativeLayout.LayoutParams) this.playWindowContainer.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, PlayModuleResources.ViewIds.title);
            params.width = width;
            params.height = (int) ((float) width * 0.750f);
        } else {
            // Fresh params drop the BELOW rule added in portrait, so the window is no longer
            // placed under the title bar.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        this.playWindowContainer.setLayoutParams(params);
    }

    private void adjustTopContainerHeight() {
        // The top control container takes the leftover vertical space. That space is the page's
        // height (its place in the main screen) minus the title bar, the play window and the
        // portrait bottom bar. For example, 1600 - 144 - 810 - 300 gives 346. This relies on the
        // title bar and bottom bar having fixed layout heights rather than wrap or match values.
        // Where the leftover is less than its bars need, they keep their height and the controls
        // scroll.
        int titleHeight = titleBar.getLayoutParams().height;
        // Layout param heights are used, not measured ones. The play window's height is the one
        // adjustPlayWindowLayout set.
        int playWindowHeight = playWindowContainer.getLayoutParams().height;
        int portraitBottomHeight = portraitBottomContainer.getLayoutParams().height;
        int screenHeight = rootView.getHeight();

        int topControlHeight = screenHeight - titleHeight - playWindowHeight
                - portraitBottomHeight;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topControlContainer.getLayoutParams();
        // Measuring at the exact screen width with no height limit gives the height the controls
        // need, and Math.max keeps the container at least that tall. For example, a leftover of
        // 346 with content that needs 420 gives 420. Before the first layout getHeight is 0, so
        // the leftover is negative and the measured height wins.
        topControlContainer.measure(View.MeasureSpec.makeMeasureSpec(rootView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        params.height = Math.max(topControlHeight, topControlContainer.getMeasuredHeight());
        topControlContainer.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayPresenter2) this.presenter).selectWindow(((PlayPresenter2) this.presenter).getSelectedWinIndex());
    }

    @Override
    public void refreshPageTips() {
        // The presenter's page index starts at zero, while the tips show numbers that start at
        // one: page 0 of 3 shows as 1 of 3.
        int currentIndex = ((PlayPresenter2) this.presenter).getCurrentPage();
        currentIndex += 1;
        int windowCount = ((PlayPresenter2) this.presenter).getPageCount();
        this.pageTips.setPageInfo(windowCount, currentIndex, ((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.port);
        // With a single page there is nothing to turn, so the tips are hidden.
        if (windowCount == 1) {
            pageTips.setVisibility(View.GONE);
        } else {
            pageTips.setVisibility(View.VISIBLE);
        }
        this.refreshPageState();
    }

    @Override
    public void showMemoryPlaybackDialog() {
        // The dialog cannot be cancelled by back or an outside touch. The user must pick confirm,
        // which opens the memory playback setting, or cancel.
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.set_memory_playback_tip)
                .setCancelable(false)
                .setConfirmButton(PlayModuleResources.PlayStrings.set_memory_playback_sure, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        ProviderLocator.getDmssCompatibleProvider().openMemoryPlaySetting(PreviewFragment.this.getActivity());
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
    public void showAlarmPopWindow(int type, boolean isPortrait) {
        this.alarmPopWindow.setAlarmType(type);
        this.alarmPopWindow.setPortrait(isPortrait);
        // In portrait the pop window spans the play window
        // width and the portrait controls height, shifted up by that height. In landscape its
        // width equals the play window height, it is pushed to the right edge, and it is lifted by
        // the landscape bottom bar height.
        int w = 0;
        // h keeps MATCH_PARENT only in landscape; portrait replaces it with the controls' height.
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        int xoff = 0;
        int yoff = 0;
        // For example, a portrait window 1080 wide with controls 700 high gives w 1080, h 700 and
        // a y offset of -700. A landscape window 1920 by 1080 with a bar 150 high gives w 1080, an
        // x offset of 840 and a y offset of -150.
        if (isPortrait) {
            w = this.playWindow.getWidth();
            h = portraitControlContainer.getMeasuredHeight();
            yoff = h;
        } else {
            w = this.playWindow.getHeight();
            xoff = this.playWindow.getWidth() - w;
            yoff = this.landBottomControlView.getMeasuredHeight();
        }
        // The listener is replaced on every show. A finished action hides the progress, and a
        // dismissal clears the alarm button on both bars.
        this.alarmPopWindow.setOnAlarmActionListener(new AlarmPopWindow.OnAlarmActionListener() {
            @Override
            public void onActionFinished() {
                PreviewFragment.this.hideProgress();
            }

            @Override
            public void onDismissed() {
                PreviewFragment.this.setAlarmSelected(false);
            }
        });
        // updateView runs after the type and orientation are set, so it works from the new values.
        this.alarmPopWindow.updateView();
        this.alarmPopWindow.show(this.fragmentView, w, h, xoff, -yoff);
    }

    @Override
    public void setAlarmSelected(boolean show) {
        bottomControlView.setAlarmSelected(show);
        this.landBottomControlView.setAlarmSelected(show);
    }

    @Override
    public void startTiming(int playWinIdx) {
        // Both bars start from the same window index and share messageHandler: its 3001 ticks
        // drive both, and its 3002 stops both.
        bottomControlView.startTiming(playWinIdx, messageHandler);
        landBottomControlView.startTiming(playWinIdx, messageHandler);
    }

    @Override
    public void stopTiming() {
        bottomControlView.stopTiming(messageHandler);
        landBottomControlView.stopTiming(messageHandler);
    }

    @Override
    public void showThumbnail(String url, boolean isShow) {
        bottomControlView.showThumbnail(url, isShow);
        landBottomControlView.showThumbnail(url, isShow);
    }

    @Override
    public void onFullScreenChanged(boolean full) {
    }

    @Override
    public void setSystemTimeValid(boolean isSystemTimeVaild) {
        super.setSystemTimeValid(isSystemTimeVaild);
        this.bottomControlView.setSystemTimeValid(isSystemTimeVaild);
        this.landBottomControlView.setSystemTimeValid(isSystemTimeVaild);
    }

    @Override
    public void onSystemTimeChecked(final boolean isSystemTimeValid) {
        // Both bars get the result and the shared handler, so either can start or stop ticking
        // through it.
        bottomControlView.onSystemTimeChecked(isSystemTimeValid, messageHandler);
        landBottomControlView.onSystemTimeChecked(isSystemTimeValid, messageHandler);
    }

    @Override
    public void onChannelStateChanged(final int channel, final boolean open) {
        // channel and open are final so the dialog callbacks can capture them. switchSiren runs
        // only after confirm, and it is posted to the UI thread with runOnUiThread.
        super.onChannelStateChanged(channel, open);

        new CommonAlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.device_function_siren_switch_tag)
                .setCancelable(false)
                .setConfirmButton(PlayModuleResources.PlayStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        PreviewFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((PlayPresenter2) PreviewFragment.this.presenter).switchSiren(channel, open);
                            }
                        });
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

    private void showChildControl(int controlType) {
        // All child controls are detached first, so at most one of the two is attached after this
        // call, and an unknown type still clears them. For example, showChildControl(5) while the
        // PTZ child is current detaches it through type 1 and again through type 5. It then
        // attaches the color child, tags it true and makes it current.
        hideAllChildControls();
        switch (controlType) {
            case 1:
            case 2:
            case 3: {
                // The tag check, together with removeView just before addView, keeps the control
                // from being added while it still has a parent. Types 1 to 3 share the PTZ child,
                // and setControlType tells the shared view which of them to show.
                if (!((Boolean) this.ptzChildControl.getTag()).booleanValue()) {
                    this.playWindowContainer.removeView(this.ptzChildControl);
                    this.playWindowContainer.addView(this.ptzChildControl, this.ptzChildControl.getViewParams());
                    this.ptzChildControl.setTag(Boolean.valueOf(true));
                }
                this.currentChildControl = this.ptzChildControl;
                this.currentChildControl.setControlType(controlType);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                // Types 4 to 7 share the color child in the same way.
                if (!((Boolean) this.colorChildControl.getTag()).booleanValue()) {
                    this.playWindowContainer.removeView(this.colorChildControl);
                    this.playWindowContainer.addView(this.colorChildControl, this.colorChildControl.getViewParams());
                    this.colorChildControl.setTag(Boolean.valueOf(true));
                }
                this.currentChildControl = this.colorChildControl;
                this.currentChildControl.setControlType(controlType);
                break;
            }
            // Type 17 uses the float view instead of a child control.
            case 17: {
                this.floatView.show(PlayFloatView.FloatMode.preset);
                break;
            }
            default:
                break;
        }
    }

    private void removeChildControl(int controlType) {
        // Types 1 and 3 always detach the PTZ child, and type 5 detaches whichever child is
        // current, ptz or color. Other types change nothing.
        switch (controlType) {
            case 1:
            case 3: {
                this.playWindowContainer.removeView(this.ptzChildControl);
                this.ptzChildControl.setTag(Boolean.valueOf(false));
                break;
            }
            case 5: {
                // Before any child has been shown, currentChildControl is null and type 5 does
                // nothing.
                if (this.currentChildControl != null) {
                    this.playWindowContainer.removeView(this.currentChildControl);
                    this.currentChildControl.setTag(Boolean.valueOf(false));
                }
                break;
            }
            default:
                break;
        }
    }

    private void hideAllChildControls() {
        // Of these five codes, only 1 and 5 reach a case in removeChildControl. Together they
        // detach the PTZ child and the current child and leave their tags false.
        this.removeChildControl(16);
        this.removeChildControl(1);
        this.removeChildControl(17);
        this.removeChildControl(5);
        this.removeChildControl(18);
    }

    @Override
    protected void initPresenter() {
        // The fragment passes itself as the presenter's view, and the cast to T is unchecked.
        this.presenter = (T) new PlayPresenter2(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        // Without arguments only the play list tip is shown, and everything else is skipped,
        // including super.initData.
        if (null == bundle) {
            showPlayListTips();
        } else {
            // Missing flags read as false, and a missing group name reads as null, which counts as
            // no group.
            boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
            boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
            boolean isPushAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
            boolean isPushWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
            boolean isWireAlarmSingle = bundle.getBoolean("isWireAlarmSingle", false);
            boolean showSettings = bundle.getBoolean("play_show_settings", false);
            boolean showNone = bundle.getBoolean("play_show_none", false);
            boolean singleWindow = bundle.getBoolean("play_with_single_window", false);
            // isLoaded later makes the back action for an alarm box pop the back stack.
            isLoaded = bundle.getBoolean("attach_external_activity", false);
            String groupName = bundle.getString("fav_group_name");
            boolean hasGroup = !TextUtils.isEmpty(groupName);

            if (hasGroup) {
                ((PlayPresenter2) this.presenter).setGroupName(groupName);
            }

            // A single wire alarm push, or any other push, gets one window and push mode. A wire
            // alarm push that is not single gets 4, 4 and no push mode call. Every push kind puts
            // all four control views in push mode.
            if (isPushEvent || isPushAlarmBox || isAlarmBoxPushEvent || isPushWireAlarm) {
                if (!isPushWireAlarm || (isPushWireAlarm && isWireAlarmSingle)) {
                    ((PlayPresenter2) this.presenter).initPlayWindow(1, 1, this.playWindow);
                    ((PlayPresenter2) this.presenter).setPushMode(true);
                }

                if (isPushWireAlarm && !isWireAlarmSingle) {
                    ((PlayPresenter2) this.presenter).initPlayWindow(4, 4, this.playWindow);
                }

                bottomControlView.setPushMode();
                topControlView.setPushMode();
                centerControlView.setPushMode();
                landBottomControlView.setPushMode();
                // Push events and alarm-box push events hide the whole title bar. The other push
                // kinds keep the bar but hide both right icons.
                if (isPushEvent || isAlarmBoxPushEvent) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibleRight(View.GONE);
                    titleBar.setVisibleRight2(View.GONE);
                }
                if (isPushAlarmBox || isPushWireAlarm) {
                    titleBar.setIconLeft(PlayModuleResources.DrawableIds.common_nav_back_n);
                }
                // When settings are requested, the second right icon is hidden and the first one
                // takes the settings icon.
                if (showSettings) {
                    titleBar.setVisibleRight2(View.GONE);
                    titleBar.setIconRight(PlayModuleResources.DrawableIds.common_nav_setting_n);
                }
            } else {
                if (showSettings || hasGroup) {
                    titleBar.setVisibleRight2(View.GONE);
                    titleBar.setIconRight(PlayModuleResources.DrawableIds.common_nav_setting_n);
                    // The group name also becomes the title, set through onDeviceSelected.
                    if (hasGroup) {
                        this.onDeviceSelected(groupName);
                    }
                    showFavoriteTips();
                } else if (showNone) {
                    titleBar.setVisibleRight2(View.GONE);
                    titleBar.setVisibleRight(View.GONE);
                    showFavoriteTips();
                }

                // A single window is set here only for launches that are not pushes.
                if (singleWindow) {
                    ((PlayPresenter2) this.presenter).initPlayWindow(1, 1, this.playWindow);
                }
            }

            // Full screen gets the home icon and the play list tip. Otherwise the favorite tip is
            // offered, which does nothing once it has been shown before.
            if (this.fullScreen) {
                this.titleBar.setIconLeft(PlayModuleResources.DrawableIds.common_nav_home_selector);
                showPlayListTips();
            } else {
                showFavoriteTips();
            }

            super.initData();
        }
    }

    /**
     * Hands the raw arguments, which may be null, to the presenter to parse.
     */
    @Override
    protected void registerIntentReceiver() {
        ((PlayPresenter2) this.presenter).parseArguments(getArguments());
    }

    @Override
    public void showFavoritePopWindow() {
        super.showFavoritePopWindow();
        // Set after the base class shows the window, replacing any earlier listener. On dismiss
        // the factory restores the activity background.
        this.favPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PreviewFragment.this.popWindowFactory.restoreBackground(PreviewFragment.this.getActivity());
            }
        });
    }

    @Override
    public void onCommonTitleClick(int which) {
        switch (which) {
            case 0:
                // For an alarm box opened with attach_external_activity, this action pops the
                // fragment back stack instead of calling the presenter's back handling.
                if (((PlayPresenter2) this.presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox &&
                        this.isLoaded) {
                    this.getFragmentManager().popBackStack();
                    break;
                }
                ((PlayPresenter2) this.presenter).onBackClick();
                break;
            case 2:
                ((PlayPresenter2) this.presenter).openChannels("multiopen", false);
                break;
            case 3:
                ((PlayPresenter2) this.presenter).openSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen mode is stored in the presenter before adjustPlayWindowLayout and
        // adjustLayoutForOrientation, because both read it. Landscape also tells the main provider
        // it is entering landscape and sets the full-screen window flag, and portrait clears that
        // flag. Other orientation values keep the previous mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ProviderLocator.getDmssMainProvider().enterLandscape(this);
            ((PlayPresenter2) this.presenter).setScreenMode(PlayHelper.ScreenMode.land);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((PlayPresenter2) this.presenter).setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        adjustPlayWindowLayout();
        adjustLayoutForOrientation();

        // Runs after adjustLayoutForOrientation, which makes the title bar visible in portrait, so
        // both push device types keep the bar hidden in either orientation.
        if (((PlayPresenter2) presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push
                || ((PlayPresenter2) presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push) {
            titleBar.setVisibility(View.GONE);
        }

    }

    private void adjustLayoutForOrientation() {
        // Any open pop window, child control or special bottom view is cleared before the
        // containers swap.
        this.resetControlViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.pageTips.getLayoutParams();
        if (((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.land) {
            this.portraitControlContainer.setVisibility(View.GONE);
            this.landControlContainer.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.GONE);
            this.landBottomControlView.refreshLayout();
            // RelativeLayout.LayoutParams.removeRule exists only from API 17, so on older devices
            // the opposite alignment rule stays in place.
            if (Build.VERSION.SDK_INT >= 17) {
                params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            }
            // Landscape pins the tips to the top of the play window, with a 2 dp top margin
            // converted to pixels.
            params.addRule(RelativeLayout.ALIGN_TOP,
                    PlayModuleResources.ViewIds.play_window_container);
            params.setMargins(0, DensityUtils.dip2px(getActivity(), 2.0f), 0, 0);
            this.pageTips.setBackGroud(PlayModuleResources.DrawableIds.horizontal_switching_bg);
        } else {
            this.portraitControlContainer.setVisibility(View.VISIBLE);
            this.landControlContainer.setVisibility(View.GONE);
            this.titleBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 17) {
                params.removeRule(RelativeLayout.ALIGN_TOP);
            }
            // Portrait pins the tips to the bottom of the play window, with a 5 dp top margin.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, PlayModuleResources.ViewIds.play_window_container);
            params.setMargins(0, DensityUtils.dip2px(getActivity(), 5.0f), 0, 0);
            this.pageTips.setTextBackground(PlayModuleResources.DrawableIds.livepreview_body_turn_page_bg);
            // The portrait containers are visible again, so the leftover height is worked out
            // anew.
            adjustTopContainerHeight();
        }
        this.pageTips.setLayoutParams(params);
    }

    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType winClickType) {
        super.onWindowClick(winIndex, winClickType);
        // An open click opens the channel list in single-open mode, and a refresh click asks the
        // presenter to refresh play for the clicked window.
        if (WindowOperationDispatcher.WinClickType.open == winClickType) {
            ((PlayPresenter2) presenter).openChannels("singleopen", true);
        } else if ((WindowOperationDispatcher.WinClickType.refresh == winClickType)) {
            ((PlayPresenter2) presenter).refreshPlay(winIndex);
        }
    }

    @Override
    public void onSelectWindow(int winIndex) {
        super.onSelectWindow(winIndex);
        // windowChanged suppresses one landscape bar refresh and is cleared after every selection,
        // so only the selection right after a window change is skipped.
        if (!this.windowChanged && ((PlayPresenter2) this.presenter).getScreenMode() == PlayHelper.ScreenMode.land) {
            this.landBottomControlView.refreshSelectedWindow();
        }
        this.windowChanged = false;
    }

    @Override
    public void onWindowChanged(int oldWinIdx, int newWinIdx) {
        super.onWindowChanged(oldWinIdx, newWinIdx);
        // Selecting the window that is already selected leaves the controls as they are.
        if (oldWinIdx != newWinIdx) {
            this.resetControlViews();
        }
    }

    @Override
    public void onPageChanged(int oldPageIdx, int newPageIdx) {
        super.onPageChanged(oldPageIdx, newPageIdx);
        this.refreshPageTips();
    }

    @Override
    public void onPageStateChanged(int oldWinIdx, int newWinIdx, int scrollState) {
        super.onPageStateChanged(oldWinIdx, newWinIdx, scrollState);
        // scrollState is compared with the ordinal of page_resume. When a page resumes outside the
        // common window mode, the control reset and the window mode reset are posted, so they run
        // after this callback. The window state update is not posted and runs first.
        if (scrollState == PlayHelper.PageChangeType.page_resume.ordinal()) {
            if (((PlayPresenter2) this.presenter).getWindowMode() != PlayHelper.WindowMode.common) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PreviewFragment.this.resetControlViews();
                        ((PlayPresenter2) PreviewFragment.this.presenter).resetWindowMode(((PlayPresenter2) PreviewFragment.this.presenter).getSelectedWinIndex());
                    }
                });
            }
            ((PlayPresenter2) this.presenter).updateWindowState(((PlayPresenter2) this.presenter).getWindowModeInfo());
        }

        this.refreshPageTips();
    }

    @Override
    public void onWindowModeChanged(int oldWinIdx, int newWinIdx, int oldWinMode, int newWinMode) {
        super.onWindowModeChanged(oldWinIdx, newWinIdx, oldWinMode, newWinMode);
        this.refreshPageTips();
        this.topControlView.updateWindowMode(((PlayPresenter2) this.presenter).getWindowModeInfo());
    }

    @Override
    public void onWindowTapped(int index) {
        super.onWindowTapped(index);
        // Taps are ignored for both push device types, and whenever the window mode is not common.
        if (((PlayPresenter2) presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                || ((PlayPresenter2) presenter).getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push
                || ((PlayPresenter2) presenter).getWindowMode() != PlayHelper.WindowMode.common) {
            return;
        }
        this.toggleControlViews();
    }

    @Override
    public void onWindowDragging(int index, float x, float y) {
        super.onWindowDragging(index, x, y);
        // While the close pop window shows, its content is marked selected when the drag point
        // lies between the play window's top on screen and that top plus the content height. For
        // example, a top at 200 with content 120 high selects for any y up to 320.
        if (this.popWindow.isShowing()) {
            int[] location = new int[2];
            this.playWindow.getLocationOnScreen(location);
            if (y <= location[1] + this.popWindow.getContentView().getHeight()) {
                this.popWindow.getContentView().setSelected(true);
            } else {
                this.popWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onWindowDragEnd(int index, float x, float y) {
        // A finishing activity consumes the drag end and does nothing else.
        if (getActivity().isFinishing()) {
            return true;
        }
        // Dropping on the selected close pop window closes the dragged window, marks play as
        // stopped, reselects the selected window and ends dragging. On the other path the pop
        // window is still dismissed before the base class handles the drop.
        if (this.popWindow != null && this.popWindow.getContentView().isSelected()) {
            ((PlayPresenter2) this.presenter).closeWindow(index);
            this.onPlayStateChanged(false);
            ((PlayPresenter2) this.presenter).selectWindow(((PlayPresenter2) this.presenter).getSelectedWinIndex());
            ((PlayPresenter2) this.presenter).setWindowDragging(false);
            this.popWindow.dismiss();
            return true;
        }
        if (this.popWindow != null) {
            this.popWindow.dismiss();
        }
        return super.onWindowDragEnd(index, x, y);
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        super.notifyPlayResult(winIndex, errorCode);
        // The result is handled in a Runnable posted to handler, so the window views change on
        // that handler's thread. The branch is picked by code alone, and each branch checks
        // getPlayWindow for null before touching the window.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                switch (errorCode) {
                    // For this code and for 1007, only the replay view is shown, with no state
                    // update.
                    case -2147483269:
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex) != null) {
                            ((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex).showReplayView(true);
                        }
                        break;
                    case 1000:
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getWindowMode() == PlayHelper.WindowMode.ptz) {
                        }
                        break;
                    // 1001 shows the replay view before updating the window state, while 1003
                    // updates first and then shows it.
                    case 1001:
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex) != null) {
                            ((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex).showReplayView(true);
                        }
                        ((PlayPresenter2) PreviewFragment.this.presenter).updateWindowState(winIndex);
                        break;
                    case 1003:
                        ((PlayPresenter2) PreviewFragment.this.presenter).updateWindowState(winIndex);
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex) != null) {
                            ((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex).showReplayView(true);
                        }
                        break;
                    // 1004 and 1005 show the lock view, which is given the code itself.
                    case 1004:
                    case 1005:
                        ((PlayPresenter2) PreviewFragment.this.presenter).updateWindowState(winIndex);
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex) != null) {
                            LogHelper.i("4x8", "PreviewFragment.notifyPlayResult, going to show LockImg, winIndex:" + winIndex + ", errorCode:" + errorCode, null);
                            ((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex).showLockView(true, errorCode);
                        }
                        break;
                    case 1007:
                        if (((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex) != null) {
                            ((PlayPresenter2) PreviewFragment.this.presenter).getPlayWindow(winIndex).showReplayView(true);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void closePage() {
        // Finishes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void openDeviceList() {
        ProviderLocator.getDmssMainProvider().openDeviceList(this);
    }

    @Override
    public void openChannelList(List<Integer> devidList, String groupName) {
        ProviderLocator.getDmssMainProvider().openChannelList(this, devidList, groupName);
    }

    @Override
    public void openPlaySettings(int playWinIdx) {
        ProviderLocator.getDmssMainProvider().openPlaySettings(getActivity(), playWinIdx);
    }

    @Override
    public void showCenterControl(boolean show) {
        // show center control view
        this.centerControlView.setCenterVisible(show);
    }

    @Override
    public void onPlayStateChanged(boolean show) {
        // After play starts or stops, the play controls, record state, window mode controls and
        // device function flag are all refreshed from the presenter.
        super.onPlayStateChanged(show);
        this.setPlayControlsVisible(show);
        this.refreshRecordState();
        this.refreshWindowModeControls();
        this.setDeviceFunctionEnabled(((PlayPresenter2) this.presenter).isDeviceFunctionEnabled());
    }

    @Override
    public void onRecordStateChanged(boolean startOrEnd) {
        centerControlView.setRecordStarted(startOrEnd);
        landBottomControlView.setRecordStarted(startOrEnd);
        // Only a start reads the recording state back; an end only updates the two record buttons.
        if (startOrEnd) {
            refreshRecordState();
        }
    }

    @Override
    public void setDeviceFunctionEnabled(boolean isDevFuncEnabled) {
        super.setDeviceFunctionEnabled(isDevFuncEnabled);
        this.centerControlView.setDeviceFunctionEnabled(isDevFuncEnabled);
        this.landBottomControlView.setDeviceFunctionEnabled(isDevFuncEnabled);
    }

    @Override
    public void setAudioOpened(boolean opened) {
        super.setAudioOpened(opened);
        // The audio state goes to the portrait bottom bar only.
        this.bottomControlView.setAudioOpened(opened);
    }

    private void setPlayControlsVisible(boolean visible) {
        this.topControlView.setPlayControlsVisible(visible);
        this.landBottomControlView.setPlayControlsVisible(visible);
    }

    @Override
    public void refreshRecordState() {
        // Both bars read isRecording from the presenter, so they show the same state.
        this.topControlView.setRecording(((PlayPresenter2) this.presenter).isRecording());
        this.landBottomControlView.setRecording(((PlayPresenter2) this.presenter).isRecording());
    }

    private void refreshWindowModeControls() {
        this.topControlView.updateWindowMode(((PlayPresenter2) this.presenter).getWindowModeInfo());
        this.landBottomControlView.updateWindowMode(((PlayPresenter2) this.presenter).getWindowModeInfo());
    }

    @Override
    public void resetControlViews() {
        // The bottom view returns to the plain bar, the child controls and float view go away, the
        // presenter leaves control mode, and then each bar is reset. The device function flag is
        // applied after the center reset but before the landscape bar reset. Page tips, pop
        // windows and record state come last.
        super.resetControlViews();
        this.switchBottomView(BottomViewType.orginal);
        this.hideAllChildControls();
        this.floatView.hide();
        this.centerControlView.reset();
        ((PlayPresenter2) this.presenter).exitControlMode();
        this.topControlView.reset();
        this.bottomControlView.reset();
        this.setDeviceFunctionEnabled(((PlayPresenter2) this.presenter).isDeviceFunctionEnabled());
        this.landBottomControlView.reset();
        this.refreshPageTips();
        this.hideAllPopWindows();
        this.refreshRecordState();
    }

    @Override
    public void onDeviceSelected(String devName) {
        super.onDeviceSelected(devName);
        // A non-empty name becomes the title, with the arrow shown unless the presenter has fixed
        // the title. An empty or null name brings back the default preview title without the
        // arrow.
        if (!TextUtils.isEmpty(devName)) {
            this.titleBar.setTitleTextCenter(devName);
            if (!((PlayPresenter2) this.presenter).isTitleFixed()) {
                this.titleBar.setTitleArrowVisible(true, 3);
                return;
            }
            return;
        }
        this.titleBar.setTitleTextCenter(getResources().getString(PlayModuleResources.PlayStrings.fun_preview));
        this.titleBar.setTitleArrowVisible(false, 3);
    }

    private void hideAllPopWindows() {
        // Each window is null-checked. The factory may return null, the windows are made in a set
        // order during initView so a reset can run before some of them exist, and the alarm window
        // is null after onUninitPlay.
        if (this.alarmPopWindow != null) {
            this.alarmPopWindow.hide();
        }
        if (this.favPopWindow != null) {
            this.favPopWindow.dismiss();
        }
        if (this.streamPopWindow != null) {
            this.streamPopWindow.dismiss();
        }
        if (this.ptzPopWindow != null) {
            this.ptzPopWindow.dismiss();
        }
        if (this.rainbrushPopWindow != null) {
            this.rainbrushPopWindow.dismiss();
        }
    }

    @Override
    public void onUninitPlay() {
        super.onUninitPlay();
        // The alarm window is released and dropped, so later resets skip it.
        if (this.alarmPopWindow != null) {
            this.alarmPopWindow.release();
            this.alarmPopWindow = null;
        }
        // Stops timing on both bars through the shared handler, so no tick arrives after play is
        // torn down.
        if (messageHandler != null) {
            bottomControlView.stopTiming(messageHandler);
            landBottomControlView.stopTiming(messageHandler);
        }

    }
}

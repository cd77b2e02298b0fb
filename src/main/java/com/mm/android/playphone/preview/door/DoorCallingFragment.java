/*
 * Runs the incoming door-call screen: a CallingPresenter, created in initPresenter and marked as
 * calling in bindViews, drives one play window while the user answers or hangs up from either a
 * portrait or a landscape button set. Answering stops the ring, starts a live preview through the
 * account provider with the presenter's call info, reports the answer and finishes the activity;
 * hanging up only stops the ring and finishes. A hang-up event from the event bus passes the
 * device id to the presenter. Each configuration change stores the screen mode in the presenter
 * and then resizes the play window and swaps the button set and title to match.
 */
package com.mm.android.playphone.preview.door;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.calling.CallingView;
import com.mm.android.playmodule.mvp.presenter.CallingPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;

import java.util.List;

public class DoorCallingFragment<T extends CallingPresenter> extends BasePreviewFragment<T> implements View.OnClickListener, CallingView {

    /**
     * Its height is recomputed by updateWindowHeight on every orientation change.
     */
    RelativeLayout playWindowContainer;
    TextView doorCallingTitle;

    // port
    View titleContainer;
    /**
     * Portrait button group; showCallContainer keeps exactly one of this and callContainerHor
     * visible.
     */
    View callContainer;
    ImageView answerButton;
    ImageView hangupButton;

    // hor
    View callContainerHor;
    ImageView answerButtonHor;
    ImageView hangupButtonHor;

    /**
     * Only an AppActionEvent whose action equals CALLING_HUNGUP_RECEIVED, ignoring case, is acted
     * on, after the base class has seen the event. The "deviceId" string from its bundle goes to
     * presenter.handleHangUp; Bundle.getString gives null when that key is absent.
     */
    @Override
    public void onMessageEvent(BaseEvent movent) {
        super.onMessageEvent(movent);
        if (movent instanceof AppActionEvent) {
            String action = movent.getAction();
            if (AppActionEvent.CALLING_HUNGUP_RECEIVED.equalsIgnoreCase(action)) {
                Bundle data = ((AppActionEvent) movent).getBundle();
                String devSN = data.getString("deviceId");
                presenter.handleHangUp(devSN);
            }
        }
    }

    /**
     * With null data no arguments are set, so registerIntentReceiver skips parseArguments.
     */
    public static DoorCallingFragment newInstance(Bundle data) {
        DoorCallingFragment fragment = new DoorCallingFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(PlayModuleResources.LayoutIds.play_door_calling_fragment, container, false);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        initSnapPicture(root);

        answerButton = root.findViewById(PlayModuleResources.ViewIds.call_answer_btn);
        hangupButton = root.findViewById(PlayModuleResources.ViewIds.call_hungup_btn);
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);

        answerButtonHor = root.findViewById(PlayModuleResources.ViewIds.call_answer_btn_hor);
        hangupButtonHor = root.findViewById(PlayModuleResources.ViewIds.call_hungup_btn_hor);
        answerButtonHor.setOnClickListener(this);
        hangupButtonHor.setOnClickListener(this);

        callContainer = root.findViewById(PlayModuleResources.ViewIds.call_container);
        callContainerHor = root.findViewById(PlayModuleResources.ViewIds.call_container_hor);

        playWindowContainer = root.findViewById(PlayModuleResources.ViewIds.play_window_container);

        // Must come after all the findViewById lookups above, because replaying the configuration
        // touches playWindowContainer, both button groups and titleContainer.
        restoreLoginSettings();
    }

    /**
     * 按当前屏幕方向刷新布局
     */
    private void restoreLoginSettings() {
        // Replays the current configuration through onConfigurationChanged so the first layout
        // matches the orientation the screen opens in.
        Configuration config = getActivity().getResources().getConfiguration();  //获取当前屏幕状态
        onConfigurationChanged(config);
    }

    @Override
    protected void initPresenter() {
        // The concrete presenter here is always a CallingPresenter; the CallingPresenter casts in
        // this class rely on that.
        presenter = (T) new CallingPresenter(this);
    }

    @Override
    protected void registerIntentReceiver() {
        // With no arguments the presenter receives no call data to parse.
        if (getArguments() != null)
            presenter.parseArguments(getArguments());
    }

    @Override
    protected void bindViews(View root) {
        // Binds the base class's playWindow to the presenter and then flags the presenter as being
        // in a call.
        presenter.bindPlayWindow(1, 1, playWindow);
        ((CallingPresenter) presenter).setCalling(true);
    }

    /**
     * This and the other empty view callbacks below need no change on this screen, which has only
     * answer and hang-up controls.
     */
    @Override
    public void onViewRefresh() {
    }

    @Override
    public void goBack() {

    }

    @Override
    public void goToSettings(List<Integer> tagCodeList, String password) {

    }

    @Override
    public void showDoorLockDialog() {

    }

    @Override
    public void setMuteSelected(boolean isSelect) {

    }

    @Override
    public void showOpenDoorDialog(int soundLevel) {

    }

    @Override
    public void updateTitle(String windowReloadContent) {
        // Writes to the text view found in initSnapPicture.
        doorCallingTitle.setText(windowReloadContent);
    }

    @Override
    public void onQualityChanged(int defQuality) {

    }

    @Override
    public void setCallMode(boolean isCalling) {

    }

    @Override
    protected void uninitPlay() {

    }

    @Override
    public void onLockStateChanged(boolean bLock) {

    }

    @Override
    public void onPlayStateChanged(boolean open) {
        // do nothing
    }

    /**
     * Finds the title container that setTitleVisible hides in landscape, and the text view that
     * updateTitle writes.
     */
    private void initSnapPicture(View rootView) {
        titleContainer = rootView.findViewById(PlayModuleResources.ViewIds.title);
        doorCallingTitle = rootView.findViewById(PlayModuleResources.ViewIds.door_calling_title);
    }

    @Override
    public void onWindowOperationClick(int windex, WindowOperationDispatcher.WinClickType clickType) {
        super.onWindowOperationClick(windex, clickType);
        // Only refresh clicks get extra handling: the presenter reloads that window.
        if (WindowOperationDispatcher.WinClickType.refresh == clickType) {
            // 刷新
            presenter.refreshWindow(windex);
        }
    }

    @Override
    public void onClick(View view) {
        // Both answer buttons take the answer path; every other click reaching this listener,
        // which is registered only on the four call buttons, is treated as a hang-up.
        int i = view.getId();
        if (i == PlayModuleResources.ViewIds.call_answer_btn || i == PlayModuleResources.ViewIds.call_answer_btn_hor) {
            // 接听
            ((CallingPresenter) presenter).stopRing();

            // Ring is stopped first; the preview then starts from the presenter's call info before
            // onAnswered is reported and the page is finished.
            ProviderLocator.getDmssCompatibleProvider().startPreview((Context) getActivity(), ((CallingPresenter) presenter).getCallInfo());
            ((CallingPresenter) presenter).onAnswered();
            closePage();
        } else {
            // 挂断
            ((CallingPresenter) presenter).stopRing();
            closePage();
        }
    }

    @Override
    public void closePage() {
        // Finishing the host activity removes this fragment with it.
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only landscape and portrait change the stored mode; any other orientation value keeps
        // the previous mode, and the layout below is reapplied from it.
        super.onConfigurationChanged(newConfig);

        // 切换横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.setScreenMode(PlayHelper.ScreenMode.land);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.setScreenMode(PlayHelper.ScreenMode.port);
        }

        // All three layout steps read the mode stored in the presenter rather than newConfig
        // directly.
        updateWindowHeight(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
        showCallContainer(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleVisible(presenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    private void updateWindowHeight(boolean isPort) {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        // Portrait gives a 3:4 height from the screen width, truncated: width 1080 px gives 1080 ×
        // 0.75 = 810 px; landscape takes the full display height.
        int height = (isPort) ? (int) (widthPixels * (9f / 12f)) : heightPixels;
        // The container's layout params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
        layoutParams.height = height;
        playWindowContainer.setLayoutParams(layoutParams);
    }

    private void showCallContainer(boolean isPort) {
        if (isPort) {
            callContainer.setVisibility(View.VISIBLE);
            callContainerHor.setVisibility(View.GONE);
        } else {
            callContainer.setVisibility(View.GONE);
            callContainerHor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title shows in portrait only.
     */
    private void setTitleVisible(boolean isPort) {
        if (isPort) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }
}

package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Device;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
        ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
        CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack,
        ConfigManager.ConfigCallback {
    // 云台手势引导布局
    private View guidePtzGesture1;

    // 菜单窗口播放模式，全局变量，给预览窗口下，横屏菜单窗口模式改变时使用
    private static int mWindowNum = 4;

    /**
     * Owns the preview windows; the click handlers below ask it whether any window exists
     * (isZeroWindow), whether playback is running, and for the PTZ permission result.
     */
    private LivePreviewManager mPreviewManager;

    // 标记是否接收到Push事件
    private boolean mIsPushEvent = false;

    // 标记是否接收到报警盒的Push事件
    private boolean mIsAlarmBoxPushEvent = false;

    // 标记IPC是否是报警箱
    private boolean mIsAlarmBox = false;

    // 标记屏幕方向
    private boolean mIsPortrait = true;

    // Dialog打开状态
    private boolean mIsOpenDialog = false;

    /**
     * Passed to onRealTimeClick each time the real-time menu is toggled.
     */
    private int mPrePlaybackTime = 30;

    private RelativeLayout mHeightScreenMenu;

    private ImageView mMenuHorWindowMode;
    private View mContralView;
    private View mMenuSecondHome;

    private View mMenuSecondCloud;

    private View mMenuSecondFlashlight;

    private View mMenuSecondSplit;

    private ImageView mMenuNetAdapt;
    private View mMenuSecondNetAdapt;

    private PopupWindow mPopNetAdaptView;

    private PopupWindow mPTZView;

    /**
     * Passed to DeviceTalkActivity as the "talkId" extra; -1 is the value until another device id
     * is assigned.
     */
    private int mTalkDeviceId = -1;

    private LinearLayout mHorCloudFunctionyout;

    private ImageView mCurrentMenuView;

    private View mRotateControlHorView;

    private View mRotateControlView;

    private View mRootView;

    private PlayWindow mPlayWindow;
    // 闪光灯弹出框
    private FlashPopWindow mFlashPopWindow;

    // 设置“竖屏带云台时”，点击云台时播放窗口的状态（true：最大化，false：充满）
    private boolean mIsMaxWhenPTZ = false;
    // 设置“最大化或者最小化”的标识，因为无论打开三个互斥标识中的任何一个，都是最大化状态，所以需要设置此标识以便在关闭模块时，根据状态来判断
    private boolean mIsBecomeMaxOrMin = false;

    /**
     * Cloud, fish-eye and focus modes each maximize the selected window; each handler that enters
     * one mode first leaves the others.
     */
    private boolean mIsCloudMode = false;
    private boolean mIsFishMode = false;
    private boolean mIsFocusMode = false;

    private Animation mShowHorMenuAnimation;

    private SharedPreferences mGuidConfig;

    private Activity mActivity;

    private void onSplitClick() {
        if (mMenuSecondSplit.getVisibility() == View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        } else {
            clearSecondPanel(true);
            mMenuSecondSplit.setVisibility(View.VISIBLE);
            mMenuSecondSplit.startAnimation(mShowHorMenuAnimation);
        }
    }

    private void onNetAdaptClick() {
        if (mMenuSecondNetAdapt.getVisibility() == View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        } else {
            clearSecondPanel(true);
            mMenuSecondNetAdapt.setVisibility(View.VISIBLE);
            mMenuSecondNetAdapt.startAnimation(mShowHorMenuAnimation);
        }
    }

    private void onFlashLightClick(View v) {
        // Flashlight settings need a camera in the selected window; the device id below is read
        // from that camera's login parameters.
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
            return;
        }

        if (mPreviewManager.isZeroWindow()) {
            return;
        }

        clearSecondPanel(true);
        // A second click on the same menu button closes its panel and returns to the home panel
        // instead of reopening it.
        if (mCurrentMenuView == v) {
            showSecondHomePanel();
        } else {
            showProgressDialog(R.string.common_msg_get_cfg, false);
            mCurrentMenuView = (ImageView) v;
            mCurrentMenuView.setSelected(true);
            mMenuSecondFlashlight.setVisibility(View.VISIBLE);
            // Integer.valueOf throws NumberFormatException if the deviceID string is not a decimal
            // integer.
            int deviceId = Integer.valueOf(((DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                    .getSelectedWindowIndex())).loginParam.deviceID);
            mFlashPopWindow.setDeviceId(deviceId);
            mFlashPopWindow.showPopWindow();
        }
    }

    private void onLongTalkClick() {
        // mIsOpenDialog stops repeated taps from starting DeviceTalkActivity more than once;
        // request code 122 identifies its result.
        if (!mIsOpenDialog) {
            Intent intent = new Intent();
            intent.putExtra("talkId", mTalkDeviceId);
            intent.setClass(mActivity, DeviceTalkActivity.class);
            startActivityForResult(intent, 122);
            mIsOpenDialog = true;
        }
    }

    private void onPorCloudClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        // The index is captured before the thread starts, so the PTZ setup applies to the window
        // that was selected at click time even if the selection changes during the query.
        final int index = mPlayWindow.getSelectedWindowIndex();
        if (mCurrentMenuView == v) {
            clearSecondPanel(true);
            showSecondHomePanel();
        } else {
            if (!mPlayWindow.isStreamPlayed(index)) {
                return;
            }
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),
                    false);
            // hasPTZPermission runs on a worker thread, and every view change is posted back
            // through mHandler, because views may only be touched on the UI thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final int ret = mPreviewManager.hasPTZPermission();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            hindProgressDialog();
                            // A result of 5 means the query failed, so the SDK's last error is
                            // shown; 4 means the user lacks PTZ rights; any other value enables
                            // cloud mode.
                            if (ret == 5) {
                                showToast(ErrorHelper.getError(INetSDK.GetLastError(),
                                        getActivity()));
                            } else if (ret == 4) {
                                showToast(R.string.common_msg_no_permission);
                            } else {
                                clearPreMenuIcon();
                                // Cloud and fish-eye mode exclude each other, so fish-eye is
                                // closed before PTZ is enabled on the same window.
                                exitFishEyeMode(false);
                                // 设置当前要做的操作属于哪个画面
                                mPlayWindow.setIdentity(index);
                                // 停止选中按钮的闪动
                                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                                // 关闭电子放大
                                mPlayWindow.disableEZoom(index);
                                // 控件显示预处理
                                mPlayWindow.enablePTZ(index);
                                mIsCloudMode = true;
                                // With one cell per page the window already fills the page, so
                                // only mIsMaxWhenPTZ is set; otherwise the window is maximized and
                                // mIsBecomeMaxOrMin records that it must be restored when the mode
                                // is closed.
                                if (1 == mPlayWindow.getPageCellNumber()) {
                                    mIsMaxWhenPTZ = true;
                                } else {
                                    mIsMaxWhenPTZ = false;
                                    mIsBecomeMaxOrMin = true;
                                    mPlayWindow.maximizeWindow(index);
                                }
                                v.setSelected(true);
                                mCurrentMenuView = (ImageView) v;
                                mMenuSecondCloud.setVisibility(View.VISIBLE);
                                mMenuSecondCloud
                                        .startAnimation(mShowHorMenuAnimation);
                                if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
                                }
                            }
                        }
                    });
                }
            })
                    .start();

        }
    }

    private void onFishEyeClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        int index = mPlayWindow.getSelectedWindowIndex();
        // The selected state of the button is what marks fish-eye as active, so a tap on a
        // selected button leaves the mode.
        if (v.isSelected()) {
            clearPreMenuIcon();
            showSecondHomePanel();
            exitFishEyeMode(true);
        } else {
            if (!mPlayWindow.isStreamPlayed(index)) {
                return;
            }
            clearSecondPanel(false);
            showSecondHomePanel();
            // 开启电子鱼眼
            if (mPlayWindow.enableFishEye(index)) {
                mPlayWindow.setIdentity(index);
                // 停止选中按钮的闪动
                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                // 关闭电子放大
                mPlayWindow.disableEZoom(index);
                mIsFishMode = true;
                // 放大窗口
                if (1 == mPlayWindow.getPageCellNumber()) {
                    mIsMaxWhenPTZ = true;
                } else {
                    mIsMaxWhenPTZ = false;
                    mIsBecomeMaxOrMin = true;
                    mPlayWindow.maximizeWindow(index);
                }
                v.setSelected(true);
                mCurrentMenuView = (ImageView) v;
                // The gesture guide is shown until the "first_ptz_guesture1" preference turns
                // false; it defaults to true, so a fresh install sees it.
                if (mGuidConfig.getBoolean("first_ptz_guesture1", true)) {
                    guidePtzGesture1.setVisibility(View.VISIBLE);
                } else {
                    guidePtzGesture1.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onStartOrStopClick(View v) {
        if (mPlayWindow.isCameraExist(mPlayWindow.getSelectedWindowIndex())) {
            // Stopping also leaves fish-eye, cloud and focus mode, because those modes need a
            // playing stream.
            if (mPreviewManager.isPlaying()) {
                // stop
                mPreviewManager.stopWindow(mPlayWindow.getSelectedWindowIndex(), "");
                v.setSelected(v.isSelected() ? false : true);
                exitFishEyeMode(false);
                exitCloudMode(false);
                exitFocusMode(false);
            } else {
                // A window still showing its wait progress is already starting, so the tap is
                // ignored to avoid a second playAsync.
                if (!mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex())
                        .isWaitProgressVisibility()) {
                    // start
                    mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
                    v.setSelected(v.isSelected() ? false : true);
                }
            }
        }
    }

    private void onRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.isStreamPlayed(index)) {
            Device device = mPreviewManager.getDevcieByWindowIndex(mPlayWindow
                    .getSelectedWindowIndex());
            if (device != null) {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                int hander = loginHandle.handle;
                int channel = ((DirectBaseCamera)
                        mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())).channel;
                // A key frame is requested before recording so the file can start on a decodable
                // frame; the login handle is released straight after by device id.
                INetSDK.MakeKeyFrame(hander, channel, 0);
                LoginManager.instance()
                        .release(String.valueOf(device.getId()));
            }
            if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
                String strPath;
                // Recordings from an alarm box, or from an alarm-box push event, go under a
                // separate alarmbox folder.
                if (!mIsAlarmBox && !mIsAlarmBoxPushEvent) {
                    strPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                } else {
                    strPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
                }
                mPreviewManager.startRecord(index, strPath, 2);
                long timeMills = System.currentTimeMillis();
                // The start time is stored on the window so the stop branch can refuse a stop
                // within 1000 ms of starting; e.g. started at 5000 ms and stopped at 5600 ms, the
                // stop is ignored.
                mPlayWindow.addFlag(index, "startTime", Long.valueOf(timeMills));
            } else {
                if (mPlayWindow.getFlag(index, "startTime") != null) {
                    long startTime = (Long) mPlayWindow.getFlag(index, "startTime");
                    if ((System.currentTimeMillis() - startTime) < 1000) {
                        return;
                    }
                }
                mPreviewManager.stopRecord(index, 2);
            }
        }
    }

    private void onRealTimeClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        if (mCurrentMenuView == v) {
            resetCurrentMenuView();
        } else {
            if (!mPreviewManager.isPlaying()) {
                return;
            }
            clearSecondPanel(true);
            showSecondHomePanel();
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);

        }
        // Called on both branches, so the manager toggles real-time playback in step with the menu
        // selection.
        mPreviewManager.onRealTimeClick(mPrePlaybackTime);
    }

    private void onFocusClick(final View v) {
        // 判断窗口是否可用
        if (!mPreviewManager.isZeroWindow()) {
            // 获取当前选中的窗口编号
            final int index = mPlayWindow.getSelectedWindowIndex();
            // 判断当前选中的菜单是否为该按钮
            if (mCurrentMenuView == v) {
                // 重置
                mIsFocusMode = false;
                clearSecondPanel(true);
                showSecondHomePanel();
            } else {
                if (!mPlayWindow.isStreamPlayed(index)) {
                    return;
                }
                showProgressDialog(getActivity().getResources().getString(
                        R.string.common_msg_get_cfg), false);
                // No query runs on this thread; it only posts to the handler so focus mode follows
                // the same dialog-then-UI order as cloud mode.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                hindProgressDialog();
                                clearPreMenuIcon();
                                showSecondHomePanel();
                                exitCloudMode(false);
                                exitFishEyeMode(false);
                                // The focus controls are added before the window is maximized and
                                // the mode flag is set.
                                onAddFocusControlView(mContralView);
                                // 设置当前要做的操作属于哪个画面
                                mPlayWindow.setIdentity(index);
                                // 停止选中按钮的闪动
                                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                                // 关闭电子放大
                                mPlayWindow.disableEZoom(index);
                                mIsFocusMode = true;
                                if (1 == mPlayWindow.getPageCellNumber()) {
                                    mIsMaxWhenPTZ = true;
                                } else {
                                    mIsMaxWhenPTZ = false;
                                    mIsBecomeMaxOrMin = true;
                                    mPlayWindow.maximizeWindow(index);
                                }
                                v.setSelected(true);
                                mCurrentMenuView = (ImageView) v;
                                if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    private void onMirrorFlipClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }

        if (!mPreviewManager.isPlaying()) {
            return;
        }

        if (mCurrentMenuView == v) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else {
            clearSecondPanel(true);
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);
            // The rotate controls have separate portrait and landscape layouts; mIsPortrait
            // chooses which one is shown.
            if (mIsPortrait) {
                mRotateControlView.setVisibility(View.VISIBLE);
            } else {
                mRotateControlHorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onHorWindowModeClick(View v) {
        // All special modes are closed before the split changes, because each of them depends on a
        // single maximized window.
        onExitAllMode(true);
        exitCloudMode(false);
        exitFishEyeMode(false);
        // Split modes cycle 1 → 4 → 9 → 16 → 4; leaving single view restores the selected window
        // and sets mIsBecomeMaxOrMin. Any other split count changes nothing.
        switch (mPlayWindow.getSplitNumber()) {
            case 1:
                mWindowNum = 4;
                mPlayWindow.setSplitMode(4);
                mIsBecomeMaxOrMin = true;
                // 恢复选中的窗口
                mPlayWindow.resumeWindow(mPlayWindow.getSelectedWindowIndex());
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
                break;
            case 4:
                mWindowNum = 9;
                mPlayWindow.setSplitMode(9);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
                break;
            case 9:
                mWindowNum = 16;
                mPlayWindow.setSplitMode(16);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
                break;
            case 16:
                mWindowNum = 4;
                mPlayWindow.setSplitMode(4);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
                break;
            default:
                break;
        }
        resetHideHorMenu();
    }

    private void onHorCloudClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        final int index = mPlayWindow.getSelectedWindowIndex();
        // In landscape the button's selected state, not mCurrentMenuView, decides whether to leave
        // cloud mode.
        if (v.isSelected()) {
            clearHorCloudPanel();
            exitCloudMode(true);
        } else {
            if (!mPreviewManager.isPlaying()) {
                return;
            }
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),
                    false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final int ret = mPreviewManager.hasPTZPermission();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            hindProgressDialog();
                            if (ret == 5) {
                                showToast(ErrorHelper.getError(INetSDK.GetLastError(),
                                        getActivity()));
                            } else if (ret == 4) {
                                showToast(R.string.common_msg_no_permission);
                            } else {
                                clearPreMenuIcon();
                                exitFocusMode(false);
                                exitFishEyeMode(false);
                                mPlayWindow.setIdentity(index);
                                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                                mPlayWindow.disableEZoom(index);
                                mPlayWindow.enablePTZ(index);
                                mIsCloudMode = true;
                                if (1 == mPlayWindow.getPageCellNumber()) {
                                    mIsMaxWhenPTZ = true;
                                } else {
                                    mIsMaxWhenPTZ = false;
                                    mIsBecomeMaxOrMin = true;
                                    mPlayWindow.maximizeWindow(index);
                                }
                                v.setSelected(true);
                                mCurrentMenuView = (ImageView) v;
                                // The loaded animation is not stored or started; the panel below
                                // appears without it.
                                AnimationUtils
                                        .loadAnimation(mActivity, R.anim.menu_slide_right);
                                // Auto-hiding of the landscape menu is stopped while the PTZ panel
                                // is open, so the controls stay on screen.
                                stopHideHorMenu();
                                mHorCloudFunctionyout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            })
                    .start();
        }
    }

    private void onHorFocusClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        final int index = mPlayWindow.getSelectedWindowIndex();
        if (v.isSelected()) {
            // Leaving focus mode also closes the cloud panel and calls exitCloudMode(true), which
            // shares the restore of the maximized window.
            mIsFocusMode = false;
            v.setSelected(false);
            clearHorCloudPanel();
            exitCloudMode(true);
        } else {
            if (!mPreviewManager.isPlaying()) {
                return;
            }
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),
                    false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            clearSecondPanel(true);
                            hindProgressDialog();
                            exitCloudMode(false);
                            onAddFocusControlView(mContralView);
                            exitFishEyeMode(false);
                            mPlayWindow.setIdentity(index);
                            mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                            mPlayWindow.disableEZoom(index);
                            mIsFocusMode = true;
                            if (1 == mPlayWindow.getPageCellNumber()) {
                                mIsMaxWhenPTZ = true;
                            } else {
                                mIsMaxWhenPTZ = false;
                                mIsBecomeMaxOrMin = true;
                                mPlayWindow.maximizeWindow(index);
                            }
                            v.setSelected(true);
                            mCurrentMenuView = (ImageView) v;
                            stopHideHorMenu();
                        }
                    });
                }
            })
                    .start();
        }
    }

    private void onHorLocateClick() {
        removeControlView();
        // The PTZ popup is placed 60 dp above the bottom of the root view, converted to pixels for
        // the screen density.
        mPTZView
                .showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        UIUtility.dip2px(mActivity, 60));
    }

    private void onNetAdaptClick(View v) {
        if (mPreviewManager.isPlaying()) {
            // The offset of half the popup's width to the left centres it on the net-adapt button;
            // getWidth returns 0 until the popup has a width.
            showAsPullUp(mPopNetAdaptView, mMenuNetAdapt,
                    mHeightScreenMenu, -mPopNetAdaptView.getWidth() / 2, -4);
        }
    }

}

package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.flurry.android.FlurryAgent;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.FaqActvivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.R;
import com.mm.params.IN_StartTalkParam;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
        ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack,
        FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback {
    public static LivePreviewFragment instance = null;
    private PlayWindow mPlayWindow;
    private LivePreviewManager mPreviewManager;
    private PopupWindow mPopSplitView = null;
    private PopupWindow mPopNetAdaptView = null;
    private Activity mActivity;
    private ImageView mMemorySwitch;
    private PopupWindow mDeleteWindow;
    private static enum MenuMode {
        NORMAL, PLAYBACK_WINDOW, PLAYBACK_OTHER_WINDOW, PUSH_WINDOW;
    }
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;

    private boolean mIsAlarmBox = false;

    private ImageView mCurrentMenuView;
    private LinearLayout mHorCloudFunctionyout;

    private boolean mIsPortrait = true;
    private boolean mIsTalking = false;
    private boolean mIsOpenDialog = false;
    private List<Group> mGroupList = new ArrayList<Group>();
    
    // camera menu
    private ImageView mMenuSound, mMenuHorSound;
    private ImageView mMenuStream, mMenuTalk, mMenuHorTalk;
    private ImageView mMenuCloud, mMenuHorCloud;
    private ImageView mMenuColor;
    private View  mMenuSecondCloud;
    private ImageView mMenuFishEye, mMenuHorFishEye;
    private int mCurrentIndex = 0;

    // anim
    private Animation mShowHorMenuAnimation;

    private boolean mIsCloudMode = false;
    private boolean mIsFishMode = false;
    private boolean mIsFocusMode = false;
    private FavoriteListAdapter mFavAdapter;
    private View mRootView;
    private boolean mIsBecomeMaxOrMin = false;
    private int mCaptureMode = 0;
    private boolean mIsDestroy = false;
    private int mConfigType;
    private int mTalkDeviceId = -1;
    
    @Override
    public void invoke(long lAttachHandle, NET_VTP_CALL_STATE_INFO pVTPCallStateInfo) {
        LogHelper.d("door", "VTO\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd,emCallState:" + pVTPCallStateInfo.emCallState, null);
        if (pVTPCallStateInfo.emCallState == 1
                || pVTPCallStateInfo.emCallState == 7) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(R.string.common_msg_wait, false);
                    LivePreviewFragment.this.stopTalk(false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("LivePreviewFragment", toString() + "onActivityResult", null);
        mIsOpenDialog = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                int devId = data.getIntExtra("channelId", -1);
                mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), devId);
            } else if (resultCode == 1) {
                ArrayList<Integer> mChannelIds = data.getIntegerArrayListExtra("gIds");
                if (mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    stopTalk(true);
                }
                if (null != mCurrentMenuView) {
                    clearSecondPanel(true);
                    showSecondHomePanel();
                }
                mPreviewManager.playChannels(mChannelIds);
            }
        } else if (requestCode == 5) {
            mIsOpenDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                mGroupList.clear();
                mGroupList.addAll(GroupManager.instance().getAllGroups());
                mFavAdapter.notifyDataSetChanged();
                showToast(R.string.fav_channel_success);
            }
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            showProgressDialog(getString(R.string.common_msg_connecting), false);
            mPreviewManager.stopAudio();
            int talkDeviceId = data.getIntExtra("talkId", -1);
            Device dev = DeviceManager.instance().getDeviceByID(talkDeviceId);
            if (mIsTalking) {
                TalkModule.instance().stopAndStartTalk(dev, -1);
            } else {
            	IN_StartTalkParam param = new IN_StartTalkParam();
                param.mCallStateCallBack = null;
                param.mIndex = -1;
                param.mLoginDevice = dev;
                param.mTalkWithChannel = false;
                param.mIsVTO = false;
                param.mTargetID = null;
                
                TalkModule.instance().startTalk(param);
            }
        }
    }

    @Override
    public void onAudioChange(boolean isOpen) {
        if (isOpen) {
            mMenuSound.setImageResource(R.drawable.menu_first_soundon);
            mMenuHorSound.setSelected(true);
        } else {
            mMenuSound.setImageResource(R.drawable.menu_first_soundoff);
            mMenuHorSound.setSelected(false);
        }
    }

    @Override
    public void onAutoTalkFalid(long lAttachHandle) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                LivePreviewFragment.this.stopTalk(false);
                LivePreviewFragment.this.showToast(R.string.preview_talk_failed);
            }
        }, 1000);
    }

    @Override
    public void onAutoTalkStop(long lAttachHandle) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    LivePreviewFragment.this.stopTalk(false);
                }
            }
        });
    }

    @Override
    public void onChangeMenuState(final boolean isPlayback, final int windowIndex) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                changleMenuState(isPlayback, windowIndex);
                hindProgressDialog();
            }
        });
    }

    @Override
    public void onChangeSplit(final int windowNum) {
        mHandler.post(new Runnable() {
            public void run() {
                if (windowNum == 1) {
                    mIsBecomeMaxOrMin = true;
                    mPlayWindow.maximizeWindow(0);
                } else {
                    setSplitMode(windowNum);
                }
            }
        });
    }

    @Override
    public void onClearTimeBar(int windowIndex) {
    }

    @Override
    public void onClick(View view) {
        if(UIUtility.isFastDoubleClick()){
            return;
        }
        int id = view.getId();
        resetHideHorMenu();
        switch (id) {
        case R.id.menu_capture:
        case R.id.menu_hor_capture:
            mPreviewManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
            break;
        case R.id.menu_unlock:
            onUnlockClick();
            break;
        case R.id.add:
            onAddGroupClick();
            break;
        case R.id.home_memory_switch:
            mPreviewManager.onMemorySwitchClick();
            break;
        case R.id.menu_talk:
        case R.id.menu_hor_talk:
            onTalkClick(view);
            break;
        case R.id.home_favorite:
        case R.id.menu_hor_favorite:
            onFavoriteClick();
            break;
        case R.id.home_start:
        case R.id.menu_hor_start:
            onStartOrStopClick(view);
            break;
        case R.id.rotate_mirror:
            onConfigClick(view, 9);
            break;
        case R.id.rotate_flip:
            onConfigClick(view, 10);
            break;
        case R.id.rotate_anit_clockwise:
            onConfigClick(view, 13);
            break;
        case R.id.rotate_clockwise:
            onConfigClick(view, 12);
            break;
        case R.id.rotate_180:
            onConfigClick(view, 14);
            break;
        case R.id.rotate_reset:
            onConfigClick(view, 15);
            break;
        case R.id.livepreview_foursplit_btn:
            setSplitMode(4);
            break;
        case R.id.livepreview_ninesplit_btn:
            setSplitMode(9);
            break;
        case R.id.livepreview_sixteensplit_btn:
            setSplitMode(16);
            break;
        case R.id.menu_split:
            onSplitClick();
            break;
        case R.id.menu_record:
        case R.id.menu_hor_record:
            onRecordClick();
            break;
        case R.id.menu_stream://流量
            FlurryAgent.logEvent("dmss:livepreview_stream");
            onStreamClick(view);
            break;
        case R.id.menu_playback:
            onRealTimeClick(view);
            break;
        case R.id.menu_rotate:
        case R.id.menu_hor_rotate:
            FlurryAgent.logEvent("dmss:livepreview_rotate");
            onMirrorFlipClick(view);
            break;
        case R.id.menu_sound:
        case R.id.menu_hor_sound:
            onAudioClick();
            break;
        case R.id.menu_cloud:
            onPorCloudClick(view);
            break;
        case R.id.menu_focus:
            onFocusClick(view);
            break;
        case R.id.menu_fisheye:
        case R.id.menu_hor_fisheye:
            onFishEyeClick(view);
            break;
        case R.id.menu_color:
            FlurryAgent.logEvent("dmss:livepreview_color");
            onColorClick(view);
            break;
        case R.id.menu_alarm:
        case R.id.menu_hor_alarm:
            onAlarmOutClick(view);
            break;
        case R.id.menu_netadapt:
            FlurryAgent.logEvent("dmss:livepreview_netadapt");
            onNetAdaptClick();
            break;
            
        // horizontal menu
        case R.id.menu_hor_window_mode:
            onHorWindowModeClick(view);
            break;
            
        case R.id.menu_hor_cloud:
            onHorCloudClick(view);
            break;
            
        case R.id.menu_hor_focus:
            onHorFocusClick(view);
            break;
            
        case R.id.menu_hor_ptz_locate:
            onHorLocateClick(); 
            break;
        } 
    }
    
    @Override
    public void onClickHelp(int windowIndex) {
        CellWindow window = (CellWindow) mPlayWindow.getWindow(windowIndex);
        String tag = (String) window.getTag();
        Log.i("info", "tag=" + tag);
        String tags[] = tag.split("&&");
        int code = Integer.parseInt(tags[tags.length - 1]);
        Intent intent = new Intent(getActivity(), FaqActvivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    public void onCloseAll() {
        for (int i = 0; i < 16; i++) {
            mPreviewManager.stopRecord(i, 2);
        }
        onChangePlayBtnState(false);
        stopTalk(true);
        resetCurrentMenuView();
        exitCloudMode(true);
        exitFishEyeMode(true);
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        mMemorySwitch.setImageResource(R.drawable.livepreview_softkey_memoryopen_n);
        mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), false);
        setPageTips();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHelper.d("", "", null);
        super.onConfigurationChanged(newConfig);
        LogHelper.d("", "", null);
        mPlayWindow.resetDrag();
        removeControlView();
        clearCloudView();
        onExitRotateMode();
        dismissAllPop();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
            if (UIUtility.getLeftMainMenuState(this)) {
                UIUtility.setLeftMainMenuState(this, false);
            }
            if ((null != mPopSplitView) && (mPopSplitView.isShowing())) {
                mPopSplitView.dismiss();
            }
            if ((null != mPopNetAdaptView) && (mPopNetAdaptView.isShowing())) {
                mPopNetAdaptView.dismiss();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMenuStream.setSelected(false);
            mIsPortrait = true;
        }
        setConfiguration();
        if (mIsFocusMode) {
            exitFocusMode(false);
        }
        if (mIsFishMode) {
            mMenuHorFishEye.setSelected(true);
            mMenuFishEye.setSelected(true);
        } else {
            mMenuHorFishEye.setSelected(false);
            mMenuFishEye.setSelected(false);
        }
        if (mIsCloudMode) {
            mMenuHorCloud.setSelected(true);
            mMenuCloud.setSelected(true);
            if (mIsPortrait) {
                clearPreMenuIcon();
                mCurrentMenuView = (ImageView) mRootView.findViewById(R.id.menu_cloud);
                mMenuSecondCloud.setVisibility(View.VISIBLE);
                mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
            } else {
                AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_right);
                stopHideHorMenu();
                mHorCloudFunctionyout.setVisibility(View.VISIBLE);
            }
        } else {
            mCurrentMenuView = null;
            mMenuHorCloud.setSelected(false);
            mMenuCloud.setSelected(false);
        }
        mMenuColor.setSelected(false);
        onChangePlayBtnByStreamed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initData();
        doPlayEvent();
        super.setRequestedOrientation(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayWindow.isDoorMode = false;
        LogHelper.d("LivePreviewFragment", toString() + ":onCreateView", null);
        mRootView = inflater.inflate(R.layout.preview32, container, false);
        initViewElement(mRootView);
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox) {
            enableMenuByMode(MenuMode.PUSH_WINDOW);
        } 
        ColorModule.instance().setCallback(this);
        TalkModule.instance().setCallback(this);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        mIsPortrait = (display.getWidth() <= display.getHeight());
        if (!mIsPortrait) {
            setConfiguration();
            setPageTips();
        }
        if (mIsAlarmBox) {
            Bundle bundel = getArguments();
            int devId = bundel.getInt("channel_id");
            mPreviewManager.playChannel(mCurrentIndex, devId);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        dismissAllPop();
        LogHelper.d("LivePreviewFragment", toString() + ":onDestroy", null);
        super.setRequestedOrientation(false);
        clearAllListeners();
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDisConnect(final String message, int errorId, final int deviceId) {
        LogHelper.d("LivePreviewFragment", "" + message, null);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mCurrentMenuView != null) {
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
                dismissAllPop();
                if (mIsTalking) {
                    if (mTalkDeviceId == deviceId) {
                        stopTalk(true);
                    }
                }
                mPreviewManager.disconnect(deviceId, mActivity);
                LoginModule.instance().logOut(deviceId);
            }
        });
    }

    @Override
    public void onError(final int type, final Bundle data) {
        postHandle(type, data);
    }

    @Override
    public void onExit() {
        LogHelper.d("LivePreviewFragment", "", null);
        clearAllListeners();
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
    }

    @Override
    public void onGetColorConfig(int result) {
        hindProgressDialog();
        if (result != 0) {
            showToast(ErrorHelper.getError(20003, mActivity));
        }
    }

    @Override
    public void onGetNewDevConfigResult(int result, int windowNum, Object message) {
        if (result == 0) {
            if (!(message instanceof CFG_VIDEO_IN_OPTIONS)) {
                showToast(ErrorHelper.getError(R.string.common_msg_dev_not_supported, mActivity));
            }  else {
                CFG_VIDEO_IN_OPTIONS config = (CFG_VIDEO_IN_OPTIONS) (message);
                switch (mConfigType) {
                case 15:// reset
                    config.bMirror = false;
                    config.bFlip = false;
                    config.byRotate90 = 0;
                    break;

                case 14:// 180
                    boolean isMirror = config.bMirror;
                    boolean isFlip = config.bFlip;
                    config.bMirror = !isMirror;
                    config.bFlip = isFlip ? false : true;
                    break;

                case 13:// left
                    if (1 == config.byRotate90) {
                        config.byRotate90 = 0;
                    } else if (0 == config.byRotate90) {
                        config.byRotate90 = 2;
                    } else {
                        config.byRotate90 = 0;
                    }
                    break;

                case 12:// right
                    if (2 == config.byRotate90) {
                        config.byRotate90 = 0;
                    } else if (0 == config.byRotate90) {
                        config.byRotate90 = 1;
                    } else {
                        config.byRotate90 = 0;
                    }
                    break;

                case 9:// mirror
                    if (config.bMirror) {
                        config.bMirror = false;
                    } else {
                        config.bMirror = true;
                    }
                    break;

                case 10:// flip
                    if (config.bFlip) {
                        config.bFlip = false;
                    } else {
                        config.bFlip = true;
                    }
                    break;
                }


                int windowIndex = mPlayWindow.getSelectedWindowIndex();
                String devStrId = ((DirectBaseCamera) mPlayWindow.getCamera(windowIndex)).loginParam.deviceID;
                int devId = Integer.parseInt(devStrId);
                Device dev = DeviceManager.instance().getDeviceByID(devId);
                ConfigManager.instance().setCallback(this);
                ConfigManager.instance().setNewDevConfigAsync(dev, windowNum, "VideoInOptions", config);
            }
        }
    }

    @Override
    public void onMaximineWindowSize(int currentIndex, int maxIndex, int type) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onMoveWindowBegin(int windowIndex) {
        if (mIsCloudMode || mIsFishMode || mIsFocusMode) {
            return;
        }
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox) {
            return;
        }
        mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
    }
}

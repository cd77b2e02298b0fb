package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Group;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback {

    public static final String TAG = "LivePreviewFragment";

    public static final int DEFAULT_WIN_COUNT = 4;

    public static final int MAX_WIN_COUNT = 16;
    
    private static final int COLOR_BRIGHTNESS = 4;

    private static final int COLOR_CONTRAST = 5;

    private static final int COLOR_CHROMA = 6;

    private static final int COLOR_SATURATION = 7;

    private static final int COLOR_RESET = 8;

    private static final int MIRROR_SET = 9;

    private static final int FLIP_SET = 10;

    private static final int INFRARED = 11;

    private static final int CLOCKWISE = 12;

    private static final int ANTICLOCKWISE = 13;

    private static final int ROTATE_180 = 14;

    private static final int ROTATE_RESET = 15;

    private static final int PTZ_ZOOM = 1;

    private static final int PTZ_FOCUS = 2;

    private static final int PTZ_APERTURE = 3;

    private static final int BASECOUNT = 1000;

    private static final int STREAM_PLAYED = 1001;

    private static final int PLAYBACK_SUCCUSS = 1002;

    private static final int PLAYBACK_FAIL = 1003;
    
    private static final int NETADAPT_SETTING = 1004;

    public static LivePreviewFragment instance = null;

    private static final String IS_FIRST_PTZ_GUESTURE1 = "first_ptz_guesture1";

    private static final String IS_FIRST_PTZ_GUESTURE2 = "first_ptz_guesture2";

    private static final String IS_FIRST_PTZ_GUESTURE3 = "first_ptz_guesture3";

    /**
     * This count is static, so it is shared by every instance of the fragment rather than kept per
     * instance.
     */
    private static int mWindowNum = 4;

    private View guidePtzGesture1;
    private View guidePtzGesture2;
    private View guidePtzGesture3;

    private AlarmPopWindow mAlarmPopwindow;

    private ImageView mColorBri;
    private ImageView mColorCon;
    private View mColorControlView;
    private ImageView mColorHue;
    private ImageView mColorSat;

    private View mContralView;

    private ImageView mCurrentMenuView;

    private PopupWindow mDeleteWindow;

    private FavoriteListAdapter mFavAdapter;

    private FlashPopWindow mFlashPopWindow;

    private View mFourSplit;

    private RelativeLayout mFunctionLayout;

    private RelativeLayout mHeightScreenMenu;

    private Animation mHideHorMenuAnimation;

    private Thread mHideMenuThread;

    private ImageView mHomeFavorit;
    private ImageView mHomeStart;

    private LinearLayout mHorCloudFunctionyout;

    private ImageView mMemorySwitch;

    private ImageView mMenuAlarm;
    private ImageView mMenuCloud;
    private ImageView mMenuColor;
    private ImageView mMenuFishEye;
    private ImageView mMenuFocus;
    private ImageView mMenuHorAlarm;
    private ImageView mMenuHorCloud;
    private ImageView mMenuHorFavorite;
    private ImageView mMenuHorFishEye;
    private View mMenuHorFocus;
    private ImageView mMenuHorRecord;
    private ImageView mMenuHorRotate;
    private ImageView mMenuHorSound;
    private ImageView mMenuHorStart;
    private ImageView mMenuHorTalk;
    private ImageView mMenuHorWindowMode;
    private ImageView mMenuNetAdapt;
    private ImageView mMenuPlayback;
    private ImageView mMenuRecord;
    private ImageView mMenuRotate;
    private View mMenuSecondCloud;
    private View mMenuSecondColor;
    private PopupWindow mMenuSecondFavorite;
    private View mMenuSecondFlashlight;
    private View mMenuSecondHome;
    private View mMenuSecondNetAdapt;
    private View mMenuSecondSplit;
    private View mMenuSecondStream;
    private ImageView mMenuSnap;
    private ImageView mMenuSound;
    private ImageView mMenuSplit;
    private ImageView mMenuSplit16;
    private ImageView mMenuSplit4;
    private ImageView mMenuSplit6;
    private ImageView mMenuSplit9;
    private ImageView mMenuStream;
    private ImageView mMenuTalk;

    private View mNineSplit;

    private PopupWindow mPTZView;

    private PageTips mPageTips;

    private RelativeLayout mParentFunctionLayout;

    private PlayWindow mPlayWindow;

    private RelativeLayout mPlayWindowParent;

    private PopupWindow mPopNetAdaptView;

    private PopupWindow mPopSplitView;

    private ImageView mRightButton;

    private View mRootView;

    private View mRotateControlHorView;
    private View mRotateControlView;

    private Animation mShowHorMenuAnimation;

    private View mSixteenSplit;

    private LinearLayout mStreamHD;
    private LinearLayout mStreamSD;

    private PopupWindow mStreamSettingView;

    private RelativeLayout mTitleLayout;

    private LinearLayout mWidthMenu;

    private RelativeLayout mWidthScreenLayout;

    private RelativeLayout mWidthScreenMenu;

    /**
     * The color array has room for 256 entries.
     */
    private Color_module[] mColors = new Color_module[256];

    private String mPushMsg = null;

    private boolean mIsPushEvent = false;

    private boolean mIsAlarmBoxPushEvent = false;

    private boolean mIsAlarmBox = false;

    private boolean mIsPortrait = true;

    private boolean mIsSecPlaybackReq = false;


    private boolean mIsTalking = false;


    private Activity mActivity;

    private boolean mIsOpenDialog = false;

    private boolean mIsOpenAudio = false;

    private boolean mbHideHorMenu = false;

    private boolean mIsCloudMode = false;

    private boolean mIsFishMode = false;

    private boolean mIsFocusMode = false;

    private boolean mIsMaxWhenPTZ = false;

    private boolean mIsBecomeMaxOrMin=false;

    private boolean mIsFirst = true;
    private boolean mIsDestroy = false;


    private List<Group> mGroupList = new ArrayList<Group>();
    private int mCurrentIndex = 0;

    private int mCaptureMode = 0;

    private int mPTZStep = 5;

    private int mPrePlaybackTime = 30;

    private int mConfigType;
    private SharedPreferences mGuidConfig;
    private SharedPreferences.Editor mGuidEditor;

    private LivePreviewManager mPreviewManager;

    private int mTalkIndex = -1;
    
    private int mTalkDeviceId = -1;
    
    private int mShowSecond = 0;

    private int mControlViewWidrh;

    private int mScrollRightEdg = 0;

    private boolean mIsVTOPushEvent = false;

    private String mTarget = null;
    private String mCallID = null;
    
    private boolean mOnWindowDBClick = false;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left the screen; dropping them while it
            // is not visible keeps the handler from touching views or showing toasts on a hidden
            // fragment.
            if(!isVisible()){
                return;
            }
            switch (msg.what) {
            case 102:
                int channel102 = msg.arg1;
                String msg102 = (String)msg.obj;
                if (mPreviewManager.checkInCurrentPage(channel102)) {
                    if (mIsCloudMode) {
                        mPlayWindow.disableEZoom(channel102);
                        mPlayWindow.enablePTZ(channel102);
                    }
                    if (mIsPushEvent) {
                    } else if (mIsAlarmBoxPushEvent) {
                    }

                }
                break;
            case 103:
                int channel103 = msg.arg1;
                String msg103 = (String)msg.obj;
                if (mPreviewManager.checkInCurrentPage(channel103)) {
                    mPreviewManager.playFaild(channel103, msg103, msg.arg2);
                    // The help-back hint is only shown in 1-window and 4-window layouts; in 9- and
                    // 16-window splits the cells are left without it. The same check recurs in
                    // every failure branch below.
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel103).showHelpBack();
                    }
                }
                break;
            case PLAYBACK_SUCCUSS:
                hindProgressDialog();
                int channelSS = msg.arg1;
                String msgSS = (String)msg.obj;
                if (mPreviewManager.checkInCurrentPage(channelSS)) {
                    // 开启e放大
                    mPlayWindow.enableEZoom(channelSS);
                    // The playback index is recorded before changleMenuState runs, because that
                    // method compares it with the selected window to decide which menu items to
                    // disable.
                    mPreviewManager.setPlaybackIndex(channelSS);
                    mIsSecPlaybackReq = false;
                    changleMenuState(true, channelSS);
                    mPreviewManager.playSuccess(channelSS, msgSS);
                }
                break;

            case PLAYBACK_FAIL:
                hindProgressDialog();
                Bundle bundle2 = msg.getData();
                int channel104 = bundle2.getInt("num");
                String push = bundle2.getString("error");
                String device = bundle2.getString("textName");
                int code = bundle2.getInt("code");
                String msg104 = push + " - " + device;
                if (mPreviewManager.checkInCurrentPage(channel104)) {
                    mPreviewManager.playFaild(channel104, msg104,
                            code);
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel104).showHelpBack();
                    }
                    showToast(push);
                    mIsSecPlaybackReq = false;
                    // A failed playback hands the window back to live preview. mIsSecPlaybackReq
                    // is cleared first so a later playback request on this window is not blocked.
                    mPreviewManager.stopPlaybackAndStartPreView(channel104, true);
                    LogHelper.d("playback", "\ufffd\ufffd\u02b1\ufffd\u0637\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd----"+msg104, null);
                }
                break;
            // This case value equals the no-permission code that is passed on to playFaild, so the
            // failure shown in the window carries the same number the message was dispatched on.
            case -2147483269:
                Bundle bundleNoRight = msg.getData();
                int numberNoRight = bundleNoRight.getInt("num");
                String deviceNameNoRight = bundleNoRight.getString("textName");
                String msgNoRight = getString(R.string.common_msg_no_permission) + " - "
                        + deviceNameNoRight;
                // Unlike the other failure cases, this one skips checkInCurrentPage and always
                // stops the window before marking it failed, so a window without permission ends
                // stopped even when it is off the current page.
                mPreviewManager.stopWindow(numberNoRight, msgNoRight);
                mPreviewManager.playFaild(numberNoRight, msgNoRight, -2147483269);
                if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                    mPlayWindow.getWindow(numberNoRight).showHelpBack();
                }
                break;
            case STREAM_PLAYED:
                int channelPD = msg.arg1;
                String msgPD = (String)msg.obj;
                if (mPreviewManager.checkInCurrentPage(channelPD)) {
                    mPreviewManager.playSuccess(channelPD, msgPD);
                }
                break;
            case 107:
                Bundle bundle3 = msg.getData();
                int win = bundle3.getInt("num");
                String deviceName = bundle3.getString("textName");
                String message = getString(R.string.common_connect_failed) + " - " + deviceName;
                int errorcode = bundle3.getInt("code");
                mPreviewManager.playFaild(win, message, errorcode );
                if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                    mPlayWindow.getWindow(win).showHelpBack();
                }
                break;
            case 105:
                Bundle b = msg.getData();
                int channel105 = b.getInt("num");
                if (mPreviewManager.checkInCurrentPage(channel105)) {
                    String message105 = b.getString("textName");
                    int errorcode105 = b.getInt("code");
                    mPreviewManager.playFaild(channel105, message105,
                            errorcode105);
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel105).showHelpBack();
                    }
                }
                break;
            case 106:
                int channel106 = msg.arg1;
                String msg106 = (String)msg.obj;
                mPlayWindow.stopToolbarBtnFlash(channel106, 2,IWindowComponent.FlashMode.Normal);
                showToast(msg106);
                break;
            case NETADAPT_SETTING:
                hindProgressDialog();
                // The obj of this message must be a Long. Any other type throws ClassCastException
                // here, and a null obj throws NullPointerException on unboxing. A result of 0
                // means success and any other value means failure.
                long result = (Long)msg.obj;
                if(result==0){
                    showToast(getActivity().getResources().getString(R.string.preview_netadapt_setting_succeed));
                }else{
                    showToast(getActivity().getResources().getString(R.string.preview_netadapt_setting_failed));
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Single-window mode shows the same 4-window icon as 4-window mode. Any other page cell count
     * leaves the icon unchanged.
     */
    private void changeHorWindowMode() {
        switch (mPlayWindow.getPageCellNumber()) {
        case 1:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
            break;
        case 4:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
            break;
        case 9:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
            break;
        case 16:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
            break;
        default:
            break;
        }
    }

    /**
     * <br>
     * 功能简述:改变码流的类型 <br>
     */
    private void changeStreamType(int channel, int streamType, View view) {
        // A channel with no camera attached is ignored. Asking for the stream type it already has
        // is also a no-op, which avoids a needless stop and restart of the stream.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(channel);
        if (camera == null) {
            return;
        }
        if (camera.getStreamType() == streamType) {
            return;
        }
        // The stream type only takes effect on a restart, so the order is fixed: stop, change the
        // type, re-add the camera, then play again. saveAllPlayer(false) then stores the new
        // setting.
        mPlayWindow.stop(channel);
        camera.setStreamType(streamType);
        mPlayWindow.addCamera(channel, camera);
        mPlayWindow.playAsync(channel);
        mPreviewManager.saveAllPlayer(false);
        // Type 2 selects the HD entry; every other value selects SD.
        if (streamType == 2) {
            mStreamSD.setSelected(false);
            mStreamHD.setSelected(true);
        } else {
            mStreamHD.setSelected(false);
            mStreamSD.setSelected(true);
        }
    }

    /**
     * When isPlaey is true and the given window is both the playback window and the selected one,
     * only the playback button stays enabled (and selected), and the stream, adapt, alarm, color,
     * cloud, fish-eye, focus, rotate and horizontal start controls are disabled. Otherwise those
     * controls are re-enabled. The playback button stays enabled only when isPlaey is false.
     */
    private void changleMenuState(boolean isPlaey, int index) {
        int select = mPlayWindow.getSelectedWindowIndex();
        if (isPlaey) {
            if (mPreviewManager.getPlaybackIndex() == index && select == index) {
                mMenuPlayback.setSelected(true);
                UIUtility.setEnabled(mMenuPlayback, true);
                UIUtility.setEnabled(mMenuStream, false);
                UIUtility.setEnabled(mMenuNetAdapt, false);
                UIUtility.setEnabled(mMenuAlarm, false);
                UIUtility.setEnabled(mMenuColor, false);
                UIUtility.setEnabled(mMenuCloud, false);
                UIUtility.setEnabled(mMenuFishEye, false);
                UIUtility.setEnabled(mMenuHorAlarm, false);
                UIUtility.setEnabled(mMenuHorCloud, false);
                UIUtility.setEnabled(mMenuHorFishEye, false);
                UIUtility.setEnabled(mMenuFocus, false);
                UIUtility.setEnabled(mMenuHorFocus, false);
                UIUtility.setEnabled(mMenuRotate, false);
                UIUtility.setEnabled(mMenuHorRotate, false);
                UIUtility.setEnabled(mMenuHorStart, false);
            } else {
                mMenuPlayback.setSelected(false);
                UIUtility.setEnabled(mMenuPlayback, false);
                UIUtility.setEnabled(mMenuStream, true);
                UIUtility.setEnabled(mMenuNetAdapt, true);
                UIUtility.setEnabled(mMenuAlarm, true);
                UIUtility.setEnabled(mMenuColor, true);
                UIUtility.setEnabled(mMenuCloud, true);
                UIUtility.setEnabled(mMenuFishEye, true);
                UIUtility.setEnabled(mMenuHorAlarm, true);
                UIUtility.setEnabled(mMenuHorCloud, true);
                UIUtility.setEnabled(mMenuHorFishEye, true);
                UIUtility.setEnabled(mMenuFocus, true);
                UIUtility.setEnabled(mMenuHorFocus, true);
                UIUtility.setEnabled(mMenuRotate, true);
                UIUtility.setEnabled(mMenuHorRotate, true);
                UIUtility.setEnabled(mMenuHorStart, true);
            }
        } else {
            mMenuPlayback.setSelected(false);
            UIUtility.setEnabled(mMenuPlayback, true);
            UIUtility.setEnabled(mMenuStream, true);
            UIUtility.setEnabled(mMenuNetAdapt, true);
            UIUtility.setEnabled(mMenuAlarm, true);
            UIUtility.setEnabled(mMenuColor, true);
            UIUtility.setEnabled(mMenuCloud, true);
            UIUtility.setEnabled(mMenuFishEye, true);
            UIUtility.setEnabled(mMenuHorAlarm, true);
            UIUtility.setEnabled(mMenuHorCloud, true);
            UIUtility.setEnabled(mMenuHorFishEye, true);
            UIUtility.setEnabled(mMenuFocus, true);
            UIUtility.setEnabled(mMenuHorFocus, true);
            UIUtility.setEnabled(mMenuRotate, true);
            UIUtility.setEnabled(mMenuHorRotate, true);
            UIUtility.setEnabled(mMenuHorStart, true);
        }
    }

    private void checkAlarmBox(Bundle extras) {

    }

    /**
     * The replay is posted rather than run at once so it happens after the current setup pass. It
     * checks mIsDestroy so nothing is played once the fragment has been destroyed. The channel
     * goes to the page at mCurrentIndex.
     */
    private void checkAlarmBoxPush(final Bundle bundle) {
        mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
        if(mIsAlarmBoxPushEvent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsDestroy) {
                        return;
                    }
                    int channelID = bundle.getInt("ChannelID");
                    mPreviewManager.playChannel(mCurrentIndex, channelID);
                }
            });
        }
    }

    /**
     * A null or empty "gIds" list starts nothing. Unlike the push paths, this posted runnable does
     * not check mIsDestroy.
     */
    private void checkFastPreview(Bundle saveInstanceState) {
        final ArrayList<Integer> integerArrayList = saveInstanceState.getIntegerArrayList("gIds");
        if (integerArrayList != null && !integerArrayList.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playChannels(integerArrayList);
                }
            });
        }
    }

    /**
     * A pushType of 3 marks the event as coming from a door station (VTO). When the key is absent
     * it defaults to 2, which is treated as an ordinary push. mIsVTOPushEvent is only ever set
     * here, never cleared.
     */
    private void checkPush(Bundle bundle) {
        mIsPushEvent = bundle.getBoolean("isPushEvent", false);
        if (mIsPushEvent) {
            mPushMsg = bundle.getString("msg");
            if (bundle.getInt("pushType", 2)
                    == 3) {
                mIsVTOPushEvent = true;
            }
            // Opening the pushed channel is deferred to the handler and skipped if the fragment is
            // destroyed before the runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsDestroy) {
                        return;
                    }
                    openPushRealPlay();
                }
            });
        }
    }

    /**
     * Each listener and callback is detached so popups, the adapter and the play window hold no
     * reference back to this fragment after teardown.
     */
    private void clearAllListeners() {
        if (mPlayWindow != null) {
            mPlayWindow.setWindowListener(null);
        }
        if (mPTZView != null) {
            mPTZView.setOnDismissListener(null);
        }
        if (mStreamSettingView != null) {
            mStreamSettingView.setOnDismissListener(null);
        }
        if (mMenuSecondFavorite != null){
            mMenuSecondFavorite.setOnDismissListener(null);
        }
        if (mStreamSettingView != null) {
            mStreamSettingView.setOnDismissListener(null);
        }
        if (mFlashPopWindow != null) {
            mFlashPopWindow.setOnDismissLinstener(null);
        }
        if (mDeleteWindow != null) {
            mDeleteWindow.setOnDismissListener(null);
        }
        if(mFavAdapter!=null){
            mFavAdapter.setCallBack(null);
        }
        // The activity's fragment reference is only cleared on the normal preview path. In
        // alarm-box modes it is left as it is. CCTVMainActivity.instance must be non-null whenever
        // this branch runs.
        if (!mIsAlarmBox&&!mIsAlarmBoxPushEvent){
            CCTVMainActivity.instance.setFlagment(null);
        }
    }

    /**
     * mPTZView is dereferenced without a null check, so cloud mode must only be active once that
     * popup exists. The horizontal cloud panel exists only in landscape, so it is cleared only
     * when not portrait.
     */
    private void clearCloudView() {
        if (mIsCloudMode) {
            removeControlView();
            if (mPTZView.isShowing()) {
                mPTZView.dismiss();
            }
            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
        }
    }

    /**
     * Deselecting the cloud button and starting the menu hide come before the panel is hidden and
     * the control view is removed.
     */
    private void clearHorCloudPanel() {
        mMenuHorCloud.setSelected(false);
        startHideHorMenu();
        mHorCloudFunctionyout.setVisibility(View.GONE);
        removeControlView();
    }

}

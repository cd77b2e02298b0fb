package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.flurry.android.FlurryAgent;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.gdmssphone.FaqActvivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.DeviceTalkActivity;
import com.mm.android.direct.cctv.preview.LivePreviewManager;
import com.mm.android.direct.cctv.preview.PreviewWindowCell;
import com.mm.android.messagemodule.phone.DevicePushActivity;
import com.mm.android.direct.commonmodule.utility.RepushUtils;
import com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.FreamSettingView;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.android.direct.widget.scrollview.CustomHorizontalScrollView;
import com.mm.android.direct.widget.wheel.PTZWheel;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.buss.talk.TalkModule;
import com.mm.buss.talk.TalkOutParam;
import com.mm.db.ChannelInfo;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.GroupInfo;
import com.mm.db.GroupDao;
import com.mm.android.account.ProviderLocator;
import com.mm.db.PushItemStore;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent.FlashMode;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.IWindowListener.ZoomType;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;
import com.mm.uc.WindowPolicy;
import com.mm.android.playmodule.adapter.GroupListAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * The PlayWindow's window and player listeners are set to mPreviewManager, and the manager
 * receives this fragment through setListener; ColorModule, TalkModule and ConfigManager take the
 * fragment as their callback directly. The static instance field refers to the fragment from
 * onCreate until onDestroy or onExit.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack, GroupListAdapter.GroupListener, ConfigManager.ConfigCallback {

    public static final String TAG = "LivePreviewFragment";

    public static final int DEFAULT_WIN_COUNT = 4;

    public static final int MAX_WIN_COUNT = 16;
    
    /**
     * Codes 4 to 8 tell a ColorClickListener which colour value to change; COLOR_RESET makes it
     * reset the module instead of sending a changed value.
     */
    private static final int COLOR_BRIGHTNESS = 4;

    private static final int COLOR_CONTRAST = 5;

    private static final int COLOR_CHROMA = 6;

    private static final int COLOR_SATURATION = 7;

    private static final int COLOR_RESET = 8;

    /**
     * Codes 9 to 15 are stored in mConfigType by onConfigClick and read back in
     * onGetNewDevConfigResult to decide how the fetched VideoInOptions config is changed before it
     * is written.
     */
    private static final int MIRROR_SET = 9;

    private static final int FLIP_SET = 10;

    private static final int INFRARED = 11;

    private static final int CLOCKWISE = 12;

    private static final int ANTICLOCKWISE = 13;

    private static final int ROTATE_180 = 14;

    private static final int ROTATE_RESET = 15;

    /**
     * ShowCloudControlListener turns these modes into a plus/minus PTZ command pair: zoom 4 and 5,
     * focus 6 and 7, aperture 8 and 9.
     */
    private static final int PTZ_ZOOM = 1;

    private static final int PTZ_FOCUS = 2;

    private static final int PTZ_APERTURE = 3;

    private static final int BASECOUNT = 1000;

    /**
     * Message codes for mHandler: STREAM_PLAYED shows a cell's playing title, PLAYBACK_SUCCUSS and
     * PLAYBACK_FAIL come from onPlayerResult for callback indexes of 10000 or more, and
     * NETADAPT_SETTING carries the setRealPlayPolicy result from a worker thread.
     */
    private static final int STREAM_PLAYED = 1001;

    private static final int PLAYBACK_SUCCUSS = 1002;

    private static final int PLAYBACK_FAIL = 1003;
    
    private static final int NETADAPT_SETTING = 1004;

    /**
     * Set in onCreate and reset to null in onDestroy and onExit, so it is non-null while this
     * fragment is alive.
     */
    public static LivePreviewFragment instance = null;

    /**
     * The guide listeners and onFishEyeClick read and write the same key strings as literals, so
     * renaming a key means changing those literals too.
     */
    private static final String IS_FIRST_PTZ_GUESTURE1 = "first_ptz_guesture1";

    private static final String IS_FIRST_PTZ_GUESTURE2 = "first_ptz_guesture2";

    private static final String IS_FIRST_PTZ_GUESTURE3 = "first_ptz_guesture3";

    /**
     * Cells per page used by initPlayView for a normal launch; it is static, so the split chosen
     * through setSplitMode or onHorWindowModeClick carries over to the next fragment instance in
     * the same process.
     */
    private static int mWindowNum = 4;

    /**
     * Three overlay steps of the first-use PTZ gesture guide, shown in order by setGuideListener.
     */
    private View guidePtzGesture1;
    private View guidePtzGesture2;
    private View guidePtzGesture3;

    private AlarmPopWindow mAlarmPopwindow;

    /**
     * Colour buttons of the colour panel; each starts with the tag 50 in initColorPanel.
     */
    private ImageView mColorBri;
    private ImageView mColorCon;
    private View mColorControlView;
    private ImageView mColorHue;
    private ImageView mColorSat;

    /**
     * Shared plus/minus control view for PTZ zoom, aperture and focus. Its Boolean tag records
     * whether it is currently attached to the play window's parent, and removeControlView and the
     * listeners test that tag before adding or removing it.
     */
    private View mContralView;

    /**
     * The menu button whose second-level panel is open, or null when the home panel shows; toggle
     * handlers compare the tapped view with it to decide between opening and closing.
     */
    private ImageView mCurrentMenuView;

    /**
     * Drop target shown above the play window while a cell is dragged; its content view's selected
     * state means the pointer is over it, which onMoveWindowEnd reads to close the dragged window.
     */
    private PopupWindow mDeleteWindow;

    private GroupListAdapter mFavAdapter;

    private FlashPopWindow mFlashPopWindow;

    private View mFourSplit;

    private RelativeLayout mFunctionLayout;

    private RelativeLayout mHeightScreenMenu;

    private Animation mHideHorMenuAnimation;

    /**
     * Landscape auto-hide thread; null means none was started since the last stopHideHorMenu.
     */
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
     * One colour module per window index, created in initColorPanel; ColorClickListener and
     * getColorState index it with the selected window, so window indexes must stay below 256.
     */
    private Color_module[] mColors = new Color_module[256];

    /**
     * Push text split on "::" by openPushRealPlay: field 1 is the device id, 2 the channel number,
     * 3 the alarm type, and for VTO pushes 8 and 9 hold the target and call id.
     */
    private String mPushMsg = null;

    /**
     * A push entry makes the play window a single frozen cell, hides the title bar and puts the
     * menu in PUSH_WINDOW mode.
     */
    private boolean mIsPushEvent = false;

    private boolean mIsAlarmBoxPushEvent = false;

    private boolean mIsAlarmBox = false;

    /**
     * Recomputed from the display size in initData and onCreateView and from the new orientation
     * in onConfigurationChanged; most layout branches read it.
     */
    private boolean mIsPortrait = true;

    /**
     * Guards the single retry that onPlayerResult makes with the other stream type after error
     * -2147483624; cleared on playback success or failure.
     */
    private boolean mIsSecPlaybackReq = false;


    /**
     * Set by onStartTalkResult and onStopTalkResult, not by the start and stop requests, so it
     * changes only once the talk module answers.
     */
    private boolean mIsTalking = false;


    private Activity mActivity;

    /**
     * Blocks opening a second dialog or activity while one is open; cleared in onActivityResult
     * and by the alarm-out popup's dismiss callback.
     */
    private boolean mIsOpenDialog = false;

    /**
     * Set when the sound button stops a running talk, so onStopTalkResult turns the window's audio
     * back on once the talk has ended.
     */
    private boolean mIsOpenAudio = false;

    /**
     * Loop condition of HideHorMenuThread; setting it to false ends the thread after its current
     * one-second sleep.
     */
    private boolean mbHideHorMenu = false;

    private boolean mIsCloudMode = false;

    private boolean mIsFishMode = false;

    private boolean mIsFocusMode = false;

    /**
     * True when the page already showed one cell when a PTZ, fish-eye or focus mode started, so
     * leaving the mode does not call resumeWindow.
     */
    private boolean mIsMaxWhenPTZ = false;

    /**
     * Set just before each programmatic maximize or resume; onSelectWinIndexChange consumes it and
     * returns early for the callback that resize produces.
     */
    private boolean mIsBecomeMaxOrMin=false;

    /**
     * Lets onStart skip playCurPageAsync on the first start, when playback is begun from the
     * launch arguments instead.
     */
    private boolean mIsFirst = true;
    /**
     * Posted push and alarm-box runnables check this and do nothing once onDestroy has begun.
     */
    private boolean mIsDestroy = false;


    /**
     * Shared with mFavAdapter; onActivityResult refreshes it in place with clear and addAll so the
     * adapter keeps the same list object.
     */
    private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();
    /**
     * Last selected window from onSelectWinIndexChange, 0 until then; push and alarm-box playback
     * put their channel into this window.
     */
    private int mCurrentIndex = 0;

    private int mCaptureMode = 0;

    /**
     * PTZ speed from the "ptz" preference, default 5, cast to a byte for each PTZ command.
     */
    private int mPTZStep = 5;

    /**
     * Value passed to switchToPlayback; initData maps the stored preference index 0 to 11 onto 5
     * to 60 in steps of 5.
     */
    private int mPrePlaybackTime = 30;

    private int mConfigType;
    private SharedPreferences mGuidConfig;
    private SharedPreferences.Editor mGuidEditor;

    private LivePreviewManager mPreviewManager;

    /**
     * Window whose toolbar talk button flashes during a talk, or -1 when no talk runs or the talk
     * is tied to a device rather than a window.
     */
    private int mTalkIndex = -1;
    
    /**
     * Device of the running talk, or -1; onDisConnect compares it with the disconnected device,
     * and the long-press talk picker receives it.
     */
    private int mTalkDeviceId = -1;
    
    /**
     * Seconds counted by HideHorMenuThread since the last reset; when it reaches 5 the landscape
     * menu is hidden. Every click resets it through resetHideHorMenu.
     */
    private int mShowSecond = 0;

    private int mControlViewWidrh;

    /**
     * Cached right scroll limit of the bottom menu; 0 means not measured yet, and getHorScrollWith
     * fills it on first use.
     */
    private int mScrollRightEdg = 0;

    /**
     * Set when a push arrives with pushType 3; with the OEM door-alarm switch it turns on the VTO
     * talk and stop parameters.
     */
    private boolean mIsVTOPushEvent = false;

    /**
     * VTO target and call id taken from the push text; onTalkClick and stopTalk pass them to the
     * talk module.
     */
    private String mTarget = null;
    private String mCallID = null;
    
    /**
     * Set by onWindowDBClick so the next onPageChange keeps the record bars instead of hiding
     * them.
     */
    private boolean mOnWindowDBClick = false;

    /**
     * Main dispatcher for results produced off the UI thread; the cases below turn a code and its
     * window index into cell text, menu state and toasts.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // While the fragment is not visible every message is consumed here without effect,
            // including progress-dialog dismissals.
            if(!isVisible()){
                return;
            }
            switch (msg.what) {
            // 102 is posted by onPlayerResult when a live stream starts (error 1, playMode 0) on
            // the current page; in PTZ mode that cell gets the same e-zoom-off, PTZ-on pair of
            // calls made when the mode was entered.
            case 102:
                int channel102 = msg.arg1;
                String msg102 = (String)msg.obj;
                if (mPreviewManager.isCellInCurrentPage(channel102)) {
                    if (mIsCloudMode) {
                        mPlayWindow.disableEZoom(channel102);
                        mPlayWindow.enablePTZ(channel102);
                    }
                    if (mIsPushEvent) {
                    } else if (mIsAlarmBoxPushEvent) {
                    }

                }
                break;
            // 103 carries a ready-made failure text in obj and the error code in arg2; it is
            // posted for play errors and for channels or devices that cannot be found.
            case 103:
                int channel103 = msg.arg1;
                String msg103 = (String)msg.obj;
                if (mPreviewManager.isCellInCurrentPage(channel103)) {
                    mPreviewManager.showRefreshWithCode(channel103, msg103, msg.arg2);
                    // The help-back control appears only with 1- or 4-cell splits; with 9 or 16
                    // cells the refresh text is shown without it.
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel103).showHelpBack();
                    }
                }
                break;
            // Posted by onPlayerResult when a playback player (callback index 10000 or more)
            // reports error 1 with playMode 0 while playback is on.
            case PLAYBACK_SUCCUSS:
                dismissProgressDialog();
                int channelSS = msg.arg1;
                String msgSS = (String)msg.obj;
                if (mPreviewManager.isCellInCurrentPage(channelSS)) {
                    // 开启e放大
                    mPlayWindow.enableEZoom(channelSS);
                    // The playback index is recorded before changeMenuState runs, because that
                    // method compares it with the selected window to decide which menu items to
                    // disable.
                    mPreviewManager.setPlaybackIndex(channelSS);
                    mIsSecPlaybackReq = false;
                    changeMenuState(true, channelSS);
                    mPreviewManager.showPlaying(channelSS, msgSS);
                }
                break;

            // PLAYBACK_FAIL comes from the five-argument postHandle, so its fields are read from
            // the Bundle keys num, error, textName and code rather than arg1 and obj. After the
            // error is shown, that window's playback is stopped and mIsSecPlaybackReq cleared so a
            // later playback may retry again.
            case PLAYBACK_FAIL:
                dismissProgressDialog();
                Bundle bundle2 = msg.getData();
                int channel104 = bundle2.getInt("num");
                String errorText = bundle2.getString("error");
                String title = bundle2.getString("textName");
                int code = bundle2.getInt("code");
                String msg104 = errorText + " - " + title;
                if (mPreviewManager.isCellInCurrentPage(channel104)) {
                    mPreviewManager.showRefreshWithCode(channel104, msg104,
                            code);
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel104).showHelpBack();
                    }
                    showToast(errorText);
                    mIsSecPlaybackReq = false;
                    mPreviewManager.stopPlayback(channel104, true);
                    LogHelper.d("playback", "\ufffd\ufffd\u02b1\ufffd\u0637\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd----"+msg104, null);
                }
                break;
            // This code is matched as a raw int and handled without the current-page test; it
            // reaches the handler through onError, which posts the error type as what together
            // with the caller's Bundle.
            case -2147483269:
                Bundle bundleNoRight = msg.getData();
                int numberNoRight = bundleNoRight.getInt("num");
                String deviceNameNoRight = bundleNoRight.getString("textName");
                String msgNoRight = getString(R.string.common_msg_no_permission) + " - "
                        + deviceNameNoRight;
                mPreviewManager.stopAndRefresh(numberNoRight, msgNoRight);
                mPreviewManager.showRefreshWithCode(numberNoRight, msgNoRight, -2147483269);
                if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                    mPlayWindow.getWindow(numberNoRight).showHelpBack();
                }
                break;
            // Posted by onStreamPlayed with a "device-channel" title; cells off the current page
            // are left unchanged.
            case STREAM_PLAYED:
                int channelPD = msg.arg1;
                String msgPD = (String)msg.obj;
                if (mPreviewManager.isCellInCurrentPage(channelPD)) {
                    mPreviewManager.showPlaying(channelPD, msgPD);
                }
                break;
            // 107 reads window, device name and code from a Bundle, as delivered through onError,
            // prefixes the connect-failed text and is not limited to the current page.
            case 107:
                Bundle bundle3 = msg.getData();
                int win = bundle3.getInt("num");
                String deviceName = bundle3.getString("textName");
                String message = getString(R.string.common_connect_failed) + " - " + deviceName;
                int errorcode = bundle3.getInt("code");
                mPreviewManager.showRefreshWithCode(win, message, errorcode );
                if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                    mPlayWindow.getWindow(win).showHelpBack();
                }
                break;
            // 105 uses the Bundle's textName as the whole message, whereas 107 adds a prefix to
            // it.
            case 105:
                Bundle b = msg.getData();
                int channel105 = b.getInt("num");
                if (mPreviewManager.isCellInCurrentPage(channel105)) {
                    String message105 = b.getString("textName");
                    int errorcode105 = b.getInt("code");
                    mPreviewManager.showRefreshWithCode(channel105, message105,
                            errorcode105);
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(channel105).showHelpBack();
                    }
                }
                break;
            // 106 comes from onRecordStop: toolbar button 2 on that window stops flashing and the
            // finished or storage-full text is shown as a toast.
            case 106:
                int channel106 = msg.arg1;
                String msg106 = (String)msg.obj;
                mPlayWindow.stopToolbarBtnFlash(channel106, 2,IWindowComponent.FlashMode.Normal);
                showToast(msg106);
                break;
            // obj holds the long returned by setRealPlayPolicy, boxed as a Long by the worker
            // thread; 0 is reported as success and any other value as failure.
            case NETADAPT_SETTING:
                dismissProgressDialog();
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
     * Picks the landscape split icon from the page cell count; a single cell shows the 4-window
     * icon because onHorWindowModeClick moves from 1 cell to 4.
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
        // Returns early when the window has no camera or already uses the requested type.
        // Otherwise the window is stopped, the camera re-added with the new type and played
        // asynchronously, the preview memory saved, and the HD/SD highlight moved (type 2
        // highlights HD).
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(channel);
        if (camera == null) {
            return;
        }
        if (camera.getStreamType() == streamType) {
            return;
        }
        // Stopping before setStreamType and addCamera makes the new type take effect when
        // playAsync opens the stream again.
        mPlayWindow.stop(channel);
        camera.setStreamType(streamType);
        mPlayWindow.addCamera(channel, camera);
        mPlayWindow.playAsync(channel);
        mPreviewManager.saveMemoryPreview(false);
        if (streamType == 2) {
            mStreamSD.setSelected(false);
            mStreamHD.setSelected(true);
        } else {
            mStreamHD.setSelected(false);
            mStreamSD.setSelected(true);
        }
    }

    /**
     * When isPlayback is true and the given window is both the playback window and the selected one,
     * only the playback button stays enabled (and selected), and the stream, adapt, alarm, color,
     * cloud, fish-eye, focus, rotate and horizontal start controls are disabled. Otherwise those
     * controls are re-enabled. The playback button stays enabled only when isPlayback is false.
     */
    private void changeMenuState(boolean isPlayback, int index) {
        int select = mPlayWindow.getSelectedWindowIndex();
        if (isPlayback) {
            // Both tests must pass for the restricted playback menu; a playback in another window,
            // or in this window while a different one is selected, takes the else branch.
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
     * Reads the alarm-box push flag and, when set, plays the Bundle's "ChannelID" later through
     * mHandler.
     */
    private void checkAlarmBoxPush(final Bundle bundle) {
        mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
        if(mIsAlarmBoxPushEvent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be destroyed before the posted runnable runs, so the
                    // runnable checks mIsDestroy first.
                    if (mIsDestroy) {
                        return;
                    }
                    int channelID = bundle.getInt("ChannelID");
                    // The channel goes into window mCurrentIndex, which is 0 until a selection
                    // change updates it.
                    mPreviewManager.playChannel(mCurrentIndex, channelID);
                }
            });
        }
    }

    /**
     * Fast preview passes channel ids under "gIds"; a null or empty list starts nothing, and a
     * non-empty one is played from a runnable posted to mHandler.
     */
    private void checkFastPreview(Bundle saveInstanceState) {
        final ArrayList<Integer> integerArrayList = saveInstanceState.getIntegerArrayList("gIds");
        if (integerArrayList != null && !integerArrayList.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playCameraIds(integerArrayList);
                }
            });
        }
    }

    /**
     * Reads the push flag and message; the push is opened later through mHandler so that
     * openPushRealPlay runs outside this lifecycle call.
     */
    private void checkPush(Bundle bundle) {
        mIsPushEvent = bundle.getBoolean("isPushEvent", false);
        if (mIsPushEvent) {
            mPushMsg = bundle.getString("msg");
            // pushType defaults to 2 when absent; 3 marks a VTO push, which isShowVTOFun combines
            // with the OEM door-alarm switch.
            if (bundle.getInt("pushType", 2)
                    == 3) {
                mIsVTOPushEvent = true;
            }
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
     * Detaches the callbacks this fragment installed on the play window, popups and adapter before
     * teardown, so late events do not reach a dying fragment.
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
            mFavAdapter.setListener(null);
        }
        // Uses the same condition as doPlayEvent, which registers this fragment with
        // CCTVMainActivity.instance unless the entry is an alarm box or alarm-box push.
        if (!mIsAlarmBox&&!mIsAlarmBoxPushEvent){
            CCTVMainActivity.instance.setFlagment(null);
        }
    }

    /**
     * Removes the PTZ control view and popup and, in landscape, the cloud panel; it leaves
     * mIsCloudMode and the window size alone, which exitCloudMode handles.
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
     * Deselects the landscape cloud button, restarts the auto-hide countdown and hides the
     * landscape cloud panel together with the control view.
     */
    private void clearHorCloudPanel() {
        mMenuHorCloud.setSelected(false);
        startHideHorMenu();
        mHorCloudFunctionyout.setVisibility(View.GONE);
        removeControlView();
    }





	private enum MenuMode{
		/** 实时监控 */
		NORMAL,
		/** 选中录像中的窗口(可能是实况，也可能是录像模式，两者需要区分，但仅体现在回放按钮的选中状态) */
		PLAYBACK_WINDOW,
		/** 选中非录像的窗口(非录像的状态下，有的按钮不可见) */
		PLAYBACK_OTHER_WINDOW,
		/** 选中推送窗口 */
		PUSH_WINDOW
	}

	/**
	 * getShowWindowCount turns these into cell counts: CLOUDMODE and ONE give 1, Four 4, Nine 9,
	 * SixTeen 16, and NONE 0.
	 */
	public enum WindowMode{
		CLOUDMODE,
		ONE,
		Four,
		Nine,
		SixTeen,
		NONE;
	}

	/**
	 * 清除上一次点击按钮的残余图标
	 */
	private void clearPreMenuIcon() {
		// Hides the second-level panels, including the home panel, so callers must show the next
		// panel afterwards; PTZ, fish-eye and focus modes are not left here.
		mMenuSecondHome.setVisibility(View.GONE);
		mMenuSecondCloud.setVisibility(View.GONE);
		mMenuSecondStream.setVisibility(View.GONE);
		mMenuSecondSplit.setVisibility(View.GONE);
		mMenuSecondNetAdapt.setVisibility(View.GONE);
		mMenuSecondColor.setVisibility(View.GONE);
		mColorControlView.setVisibility(View.GONE);
		mRotateControlView.setVisibility(View.GONE);
		mRotateControlHorView.setVisibility(View.GONE);
		mMenuSecondFlashlight.setVisibility(View.GONE);
		// The owning button is deselected but mCurrentMenuView keeps its value;
		// resetCurrentMenuView, reached through showSecondHomePanel, clears it, so toggle tests
		// made after this call still see the previous button.
		if (mCurrentMenuView != null) {
			mCurrentMenuView.setSelected(false);
			removeControlView();
		}
	}

	/**
	 * 退出三级面板模式
	 */
	private void clearSecondPanel(boolean exitWindow) {
		// Panel icons are hidden first, then the PTZ, fish-eye and focus modes are left;
		// exitWindow is passed on so callers decide whether a maximized window returns to its
		// split.
		clearPreMenuIcon();
		exitCloudMode(exitWindow);
		exitFishEyeMode(exitWindow);
		exitFocusMode(exitWindow);
	}

	/**
	 * 方向控制
	 * @param dire
	 * @param isStart
	 */
	private void controlPTZ(IWindowListener.Direction dire, boolean isStart) {
		// Straight moves send command 2, 3, 0 or 1 with 0 and mPTZStep as parameters; diagonal
		// moves send 32 to 35 with mPTZStep in both. onSlippingBegin passes false and
		// onSlippingEnd passes true, the same order CloudClickListener uses on touch down and
		// release.
		int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
		switch (dire) {
		case Left:
			mPreviewManager.ptzControl(selectWindowIndex, 2, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Right:
			mPreviewManager.ptzControl(selectWindowIndex, 3, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Up:
			mPreviewManager.ptzControl(selectWindowIndex, 0, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Down:
			mPreviewManager.ptzControl(selectWindowIndex, 1, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Left_up:
			mPreviewManager.ptzControl(selectWindowIndex, 32, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Left_down:
			mPreviewManager.ptzControl(selectWindowIndex, 34, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Right_up:
			mPreviewManager.ptzControl(selectWindowIndex, 33, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Right_down:
			mPreviewManager.ptzControl(selectWindowIndex, 35, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭所有对话框
	 */
	private void dismissAllPop(){
		// Closes the stream setting, favourite, delete and PTZ popups and the alarm-out window;
		// the split and net-adapt popups are closed separately in onConfigurationChanged.
		dismissPopWindow(mStreamSettingView);
		dismissPopWindow(mMenuSecondFavorite);
		dismissPopWindow(mDeleteWindow);
		dismissPopWindow(mPTZView);

		if(mAlarmPopwindow!=null){
			mAlarmPopwindow.dismiss();
		}
	}

	/**
	 * Only a showing popup is touched; besides dismissing it, its content view is deselected,
	 * which for mDeleteWindow clears the drop-here flag.
	 */
	private void dismissPopWindow(PopupWindow popupWindow){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow.getContentView().setSelected(false);
		}
	}

	/**
	 * 处理某些未附上参数的fragment跳转情况
	 */
	private void doPlayEvent() {
		// Reads the launch arguments; without arguments the fragment registers with
		// CCTVMainActivity and may offer the re-push prompt.
		Bundle bd = getArguments();
		if (bd != null) {
			mIsAlarmBox = bd.getBoolean("isPushAlarmBox", false);
			mIsAlarmBoxPushEvent = bd.getBoolean("isAlarmBoxPushEvent", false);
			if(mIsAlarmBox||mIsAlarmBoxPushEvent){
				// Alarm-box entries give the manager an "alarmbox/" file-name prefix and do not
				// register with CCTVMainActivity.
				mPreviewManager.setFileNamePrefix("alarmbox/");
			}
			else{
				CCTVMainActivity.instance.setFlagment(this);
			}
			
			// All four checks read the same Bundle; checkFastPreview, checkPush and
			// checkAlarmBoxPush defer their playback through mHandler.
			checkFastPreview(bd);
			checkPush(bd);
			checkAlarmBox(bd);
			checkAlarmBoxPush(bd);
		} else {
			CCTVMainActivity.instance.setFlagment(this);
			showRePushDialog();
		}
	}

	/**
	 * 根据选中窗口工作状态设置菜单可用性
	 * @param mode
	 */
	private void enableMenuByMode(MenuMode mode){
		// Switches buttons on or off for the given MenuMode; disabled buttons also drop to alpha
		// 50 so they look greyed, and enabled ones return to 255.
		switch (mode) {
			case NORMAL:
				mMenuSecondHome.setEnabled(true);
				mMemorySwitch.setEnabled(true);
				mMemorySwitch.setAlpha(255);
				mHomeFavorit.setEnabled(true);
				mHomeFavorit.setAlpha(255);
				mHomeStart.setEnabled(true);
				mHomeStart.setAlpha(255);
				mMenuRecord.setEnabled(true);
				mMenuRecord.setAlpha(255);
				mMenuCloud.setEnabled(true);
				mMenuCloud.setAlpha(255);
				mMenuFishEye.setEnabled(true);
				mMenuFishEye.setAlpha(255);
				mMenuStream.setEnabled(true);
				mMenuStream.setAlpha(255);
				mMenuNetAdapt.setEnabled(true);
				mMenuNetAdapt.setAlpha(255);
				mMenuColor.setEnabled(true);
				mMenuColor.setAlpha(255);
				mMenuPlayback.setSelected(false);
				mRightButton.setEnabled(true);
				mRightButton.setAlpha(255);
				mMenuHorWindowMode.setEnabled(true);
				mMenuHorWindowMode.setAlpha(255);

				mMenuHorFavorite.setEnabled(true);
				mMenuHorFavorite.setAlpha(255);
				mMenuHorCloud.setEnabled(true);
				mMenuHorCloud.setAlpha(255);
				mMenuHorFishEye.setEnabled(true);
				mMenuHorFishEye.setAlpha(255);
				mMenuHorRecord.setEnabled(true);
				mMenuHorRecord.setAlpha(255);
				mMenuHorStart.setEnabled(true);
				mMenuHorStart.setAlpha(255);
				break;
			// The selected window is the one in playback: home controls, record, PTZ, fish-eye,
			// stream, net-adapt, colour, the title menu and the landscape controls are disabled,
			// and the playback button is shown selected.
			case PLAYBACK_WINDOW:
				mMenuSecondHome.setEnabled(false);
				mMemorySwitch.setEnabled(false);
				mMemorySwitch.setAlpha(50);

				mHomeFavorit.setEnabled(false);
				mHomeFavorit.setAlpha(50);
				mHomeStart.setEnabled(false);
				mHomeStart.setAlpha(50);
				mMenuRecord.setEnabled(false);
				mMenuRecord.setAlpha(50);
				mMenuCloud.setEnabled(false);
				mMenuCloud.setAlpha(50);
				mMenuFishEye.setEnabled(false);
				mMenuFishEye.setAlpha(50);
				mMenuStream.setEnabled(false);
				mMenuStream.setAlpha(50);
				mMenuNetAdapt.setEnabled(false);
				mMenuNetAdapt.setAlpha(50);
				mMenuColor.setEnabled(false);
				mMenuColor.setAlpha(50);
				mMenuPlayback.setSelected(true);
				mRightButton.setEnabled(false);
				mRightButton.setAlpha(50);

				mMenuHorWindowMode.setEnabled(false);
				mMenuHorWindowMode.setAlpha(50);
				mMenuHorFavorite.setEnabled(false);
				mMenuHorFavorite.setAlpha(50);
				mMenuHorCloud.setEnabled(false);
				mMenuHorCloud.setAlpha(50);
				mMenuHorFishEye.setEnabled(false);
				mMenuHorFishEye.setAlpha(50);
				mMenuHorRecord.setEnabled(false);
				mMenuHorRecord.setAlpha(50);
				mMenuHorStart.setEnabled(false);
				mMenuHorStart.setAlpha(50);
				break;
			// Another window is in playback: home controls, PTZ, the title menu and landscape
			// window, favourite, cloud and start are disabled, while record, stream, net-adapt and
			// colour stay usable.
			case PLAYBACK_OTHER_WINDOW:
				mMenuSecondHome.setEnabled(false);
				mMemorySwitch.setEnabled(false);
				mMemorySwitch.setAlpha(50);

				mHomeFavorit.setEnabled(false);
				mHomeFavorit.setAlpha(50);
				mHomeStart.setEnabled(false);
				mHomeStart.setAlpha(50);

				mMenuCloud.setEnabled(false);
				mMenuCloud.setAlpha(50);

				mMenuRecord.setEnabled(true);
				mMenuRecord.setAlpha(255);
				mMenuStream.setEnabled(true);
				mMenuStream.setAlpha(255);
				mMenuNetAdapt.setEnabled(true);
				mMenuNetAdapt.setAlpha(255);
				mMenuColor.setEnabled(true);
				mMenuColor.setAlpha(255);
				mMenuPlayback.setSelected(false);

				mRightButton.setEnabled(false);
				mRightButton.setAlpha(50);

				mRightButton.setEnabled(false);
				mRightButton.setAlpha(50);

				mMenuHorWindowMode.setEnabled(false);
				mMenuHorWindowMode.setAlpha(50);
				mMenuHorFavorite.setEnabled(false);
				mMenuHorFavorite.setAlpha(50);
				mMenuHorCloud.setEnabled(false);
				mMenuHorCloud.setAlpha(50);

				mMenuHorRecord.setEnabled(true);
				mMenuHorRecord.setAlpha(255);
				mMenuHorStart.setEnabled(false);
				mMenuHorStart.setAlpha(50);
				break;
			// Push entries lose split, memory, favourite, start, playback and the landscape
			// window, favourite and start buttons; buttons not named here keep their state.
			case PUSH_WINDOW:
				mMenuSecondHome.setEnabled(false);
				mMenuSplit.setEnabled(false);
				mMenuSplit.setAlpha(50);
				mMemorySwitch.setEnabled(false);
				mMemorySwitch.setAlpha(50);
				mHomeFavorit.setEnabled(false);
				mHomeFavorit.setAlpha(50);
				mHomeStart.setEnabled(false);
				mHomeStart.setAlpha(50);
				mMenuPlayback.setEnabled(false);
				mMenuPlayback.setAlpha(50);

				mMenuHorWindowMode.setEnabled(false);
				mMenuHorWindowMode.setAlpha(50);

				mMenuHorFavorite.setEnabled(false);
				mMenuHorFavorite.setAlpha(50);

				mMenuHorStart.setEnabled(false);
				mMenuHorStart.setAlpha(50);

				break;
			default:
				break;
		}

	}

	/**
	 * 退出云台控制操作
	 *
	 * @param exitWindow 是否退出windowmode
	 */
	private void exitCloudMode(boolean exitWindow) {
		// Leaves PTZ mode: the cloud views go away, PTZ is turned off and e-zoom turned back on
		// for the selected window.
		if (mIsCloudMode) {
			clearCloudView();
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			mPlayWindow.disablePTZ(showWindowIndex);
			mPlayWindow.enableEZoom(showWindowIndex);
			// The window is resumed to its split only when the caller asks and it was not already
			// the page's single cell; mIsBecomeMaxOrMin is set first so the selection callback
			// caused by the resume is ignored.
			if (exitWindow && !mIsMaxWhenPTZ) {
				mIsBecomeMaxOrMin = true;
				mPlayWindow.resumeWindow(showWindowIndex);
			}

			mIsCloudMode = false;
		}
	}

	/**
	 * 退出鱼眼操作
	 *
	 * @param exitWindow 是否退出windowmode
	 */
	private void exitFishEyeMode(boolean exitWindow) {
		// Leaves fish-eye mode on the selected window, restores e-zoom and deselects both fish-eye
		// buttons, with the same resume rule as exitCloudMode.
		if (mIsFishMode) {
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			mPlayWindow.disableFishEye(showWindowIndex);
			mPlayWindow.enableEZoom(showWindowIndex);
			mMenuFishEye.setSelected(false);
			mMenuHorFishEye.setSelected(false);
			if (exitWindow && !mIsMaxWhenPTZ) {
				mIsBecomeMaxOrMin = true;
				mPlayWindow.resumeWindow(showWindowIndex);
			}

			mIsFishMode = false;
		}
	}

	/**
	 * 退出聚焦操作
	 *
	 * @param exitWindow 是否退出windowmode
	 */
	private void exitFocusMode(boolean exitWindow) {
		// Leaves focus mode: both focus buttons are deselected, the control view and PTZ popup
		// removed, the landscape cloud panel cleared, and e-zoom restored on the selected window
		// with the same resume rule as exitCloudMode.
		if (mIsFocusMode) {
			mMenuHorFocus.setSelected(false);
			mMenuFocus.setSelected(false);
			removeControlView();
			if (mPTZView.isShowing()) {
				mPTZView.dismiss();
			}
			if (!mIsPortrait) {
				clearHorCloudPanel();
			}
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			mPlayWindow.disableFishEye(showWindowIndex);
			mPlayWindow.enableEZoom(showWindowIndex);

			if (exitWindow && !mIsMaxWhenPTZ) {
				mIsBecomeMaxOrMin = true;
				mPlayWindow.resumeWindow(showWindowIndex);
			}

			mIsFocusMode = false;
		}
	}

	/**
	 * 设备颜色模式获取
	 */
	private void getColorState() {
		// Acts only while the colour button owns the panel; when the selected window has not
		// played, the panel falls back to the home panel instead.
		if (mCurrentMenuView == mMenuColor) {
			int windowIndex = mPlayWindow.getSelectedWindowIndex();
			if (mPlayWindow.isStreamPlayed(windowIndex)) {
				showProgressDialog(R.string.common_msg_wait,false);
				DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
						.getCamera(windowIndex);
				int loginID = Integer.parseInt(camera.loginParam.deviceID);
				Device device = DeviceManager.instance().getDeviceByID(loginID);
				// The reply arrives in onGetColorConfig, which closes the wait dialog;
				// ColorClickListener later reads and changes the values of this same per-window
				// module.
				mColors[windowIndex].getColorConfig(device, camera.channel);
			} else {
				clearPreMenuIcon();
				showSecondHomePanel();
			}
		}
	}

	/**
	 * Portrait layout: title bar (hidden for push entries), portrait menu and function area shown,
	 * landscape views hidden, panels reset to home and the auto-hide countdown stopped.
	 */
	private void getHeightScreen() {
		if (!mIsPushEvent&&!mIsAlarmBoxPushEvent) {
			mTitleLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleLayout.setVisibility(View.GONE);
		}
		mHeightScreenMenu.setVisibility(View.VISIBLE);
		mParentFunctionLayout.setVisibility(View.VISIBLE);

		mWidthScreenLayout.setVisibility(View.GONE);
		mWidthScreenMenu.setVisibility(View.GONE);
		// A showing delete popup is moved to hang from the title bar in portrait.
		if (mDeleteWindow.isShowing()) {
			mDeleteWindow.update(mTitleLayout, 0, 0, -1, -2);
		}

		clearPreMenuIcon();
		showSecondHomePanel();
		stopHideHorMenu();

		// While a playback runs, the playback menu state is reapplied for the selected window
		// after the reset above.
		if(mPreviewManager.isPlayback()){
			changeMenuState(mPreviewManager.isPlayback(), mPlayWindow.getSelectedWindowIndex());
		}

	}
	/**
	 * Measured once from the first child of the scroll view, minus half of 82 dp, then cached.
	 * Example: child 900 px wide at density 2 gives 164 / 2 = 82, so the edge is 818. If the child
	 * has not been laid out its width is 0, the cached value is not positive, and the next call
	 * measures again.
	 */
	private int getHorScrollWith(HorizontalScrollView panel) {
		int ret = 0;
		if (mScrollRightEdg > 0) {
			ret = mScrollRightEdg;
		} else {
			mScrollRightEdg = ((LinearLayout) panel.getChildAt(0)).getWidth();
			mScrollRightEdg -= UIUtility.dip2px(mActivity, 82.0f) / 2;
			ret = mScrollRightEdg;
		}

		return ret;
	}

	/**
	 * 更新颜色控制模块进度
	 *
	 * @param rate
	 * @param isUp
	 * @return
	 */
	private int getProgress(int rate, boolean isUp) {
		// Steps a colour value by 10 and clamps it to 0..100. Example: 95 up gives 105, clamped to
		// 100; 5 down gives -5, clamped to 0.
		int progress = 0;
		if (isUp) {
			progress = rate + 10;
		} else {
			progress = rate - 10;
		}

		progress = progress <= 100 ? progress : 100;
		progress = progress < 0 ? 0 : progress;
		return progress;
	}

	/**
	 * 获取窗口模式下显示窗口的个数
	 *
	 * @param modeName
	 * @return
	 */
	private int getShowWindowCount(WindowMode modeName) {
		// NONE and any value not listed give 0.
		int count = 0;
		switch (modeName) {
		case CLOUDMODE:
		case ONE:
			count = 1;
			break;
		case Four:
			count = 4;
			break;
		case Nine:
			count = 9;
			break;
		case SixTeen:
			count = 16;
			break;
		default:
			break;
		}

		return count;
	}

	/**
	 * 组装横屏菜单
	 */
	private void getWidthScreen() {

		// Landscape layout: title, portrait menu and function area hidden, landscape layout and
		// menu shown, icon refreshed and the auto-hide countdown started.
		mTitleLayout.setVisibility(View.GONE);
		mHeightScreenMenu.setVisibility(View.GONE);
		mParentFunctionLayout.setVisibility(View.GONE);

		mWidthScreenLayout.setVisibility(View.VISIBLE);
		// The landscape menu is brought to the front so it draws over the play window.
		mWidthScreenMenu.bringToFront();
		mWidthScreenMenu.setVisibility(View.VISIBLE);

		changeHorWindowMode();
		
		// A showing delete popup is re-anchored to the play window in landscape.
		if (mDeleteWindow.isShowing()) {
			mDeleteWindow.update(mPlayWindow, 0, -(mPlayWindow.getWidth()),
					-1, -2);
		}

		
		startHideHorMenu();
	}

	/**
	 * 报警输出
	 */
	private void initAlarmOutPanel(){
		// The alarm-out popup is created once; its dismiss callback releases mIsOpenDialog and
		// deselects both alarm buttons so another open is allowed.
		mAlarmPopwindow = new AlarmPopWindow(mActivity);
		mAlarmPopwindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
			@Override
			public void onDismiss() {
				mIsOpenDialog = false;
				//btn颜色为默认值
				mMenuAlarm.setSelected(false);
				mMenuHorAlarm.setSelected(false);
				startHideHorMenu();
			}

			@Override
			public void onResult() {
				// onResult closes the progress dialog that onAlarmOutClick showed while the config
				// was fetched.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 初始化云台控制
	 *
	 * @param fragmentView
	 */
	private void initCloudPanel(View fragmentView) {
		// Builds the portrait PTZ panel: the PTZ wheel popup, a confirm button that sends the
		// wheel value, and zoom, aperture and focus buttons that attach the shared plus/minus
		// control view.
		mMenuSecondCloud = fragmentView.findViewById(R.id.menu_second_cloud);

		mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
		// The tag must be a Boolean before any listener or removeControlView reads it, since they
		// cast and unbox it; a missing tag would fail there.
		mContralView.setTag(false);

		View view = View.inflate(mActivity, R.layout.ptz_view, null);
		// MATCH_PARENT width and WRAP_CONTENT height; the background drawable and
		// outside-touchable flag let a tap outside close the popup.
		mPTZView = new PopupWindow(view, -1,
				-2);
		mPTZView.setBackgroundDrawable(new BitmapDrawable());
		mPTZView.setOutsideTouchable(true);

		final PTZWheel ptzWheel = new PTZWheel(mActivity,view);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.conform);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int windowIndex = mPlayWindow.getSelectedWindowIndex();
				if (mPlayWindow.isStreamPlayed(windowIndex)) {
					// Command 10 goes out with the wheel's current number as last byte; when the
					// selected window has not played nothing is sent and the popup stays open.
					mPreviewManager.ptzControlAsync(windowIndex,
							10, (byte) 0,
							(byte) ptzWheel.getCurrentNum());
					mPTZView.dismiss();
				}
			}
		});

		Button btn;
		// Zoom and aperture use modes 1 and 3 of ShowCloudControlListener; focus goes through this
		// fragment's onClick to onFocusClick.
		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_zoom);
		btn.setOnClickListener(new ShowCloudControlListener(mContralView,
				1));

		mMenuFocus = (ImageView) fragmentView.findViewById(R.id.menu_focus);
		mMenuFocus.setOnClickListener(this);

		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_aperture);
		btn.setOnClickListener(new ShowCloudControlListener(mContralView,
				3));
		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_ptz);
		// The wheel popup opens at the bottom, raised by the height of the menu of the current
		// orientation so it sits above it.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeControlView();
				if (mIsPortrait) {
					mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0,
							mHeightScreenMenu.getHeight());
				} else {
					mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0,
							mWidthMenu.getHeight());
				}
			}
		});

	}

	/**
	 * 颜色控件初始化
	 * 
	 * @param v
	 *            对应颜色控制菜单的根view
	 */
	private void initColorPanel(View v) {
		// The colour control view is separate from mContralView and starts detached, marked by the
		// Boolean false tag.
		mColorControlView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
		mColorControlView.setTag(Boolean.valueOf(false));
		// A module is created for each possible window index, so mColors never holds null after
		// this loop.
		for (int i = 0; i < 256; i++) {
			Color_module color = new Color_module();
			mColors[i] = color;
		}
		mMenuSecondColor = v.findViewById(R.id.color_layout);
		mColorBri = (ImageView) v.findViewById(R.id.color_bri);
		// Brightness, contrast, saturation and hue each start with the tag 50, and each opens the
		// shared control view with its own code.
		mColorBri.setTag(50);
		mColorBri.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_BRIGHTNESS));
		mColorCon = (ImageView) v.findViewById(R.id.color_con);
		mColorCon.setTag(50);
		mColorCon.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_CONTRAST));
		mColorSat = (ImageView) v.findViewById(R.id.color_sat);
		mColorSat.setTag(50);
		mColorSat.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_SATURATION));
		mColorHue = (ImageView) v.findViewById(R.id.color_hue);
		mColorHue.setTag(50);
		mColorHue.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_CHROMA));
		ImageView resert = (ImageView) v.findViewById(R.id.color_resert);
		// The reset button uses COLOR_RESET and does not open the control view.
		resert.setOnClickListener(new ColorClickListener(COLOR_RESET, false));
	}

	private void initData() {
		// Runs in onCreate before any view exists: it creates the preview manager, reads settings,
		// loads the capture sound and works out the orientation.
		mActivity = getActivity();
		mPreviewManager = new LivePreviewManager(mActivity);
		mPreviewManager.setListener(this);
		// Keeps the screen on during preview; onDestroy and onExit clear the flag.
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SharedPreferences config = mActivity.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		// Capture mode and PTZ step come from "dss_config", defaulting to 0 and 5.
		mCaptureMode = config.getInt("captureMode", 0);
		mPTZStep = config.getInt("ptz", 5);

		//用户存放云台第一次引导
		mGuidConfig = getActivity().getSharedPreferences("preview_guide", Context.MODE_PRIVATE);
		mGuidEditor = mGuidConfig.edit();

		// The stored value is an index, not the time: index n maps to 5 * (n + 1) for 0 to 11. A
		// missing key reads 5 and gives 30, and any index outside 0..11 gives 15.
		int prePlaybackTime = config.getInt("prePlaybackTime", 5);
		switch (prePlaybackTime) {
		case 0:
			mPrePlaybackTime = 5;
			break;
		case 1:
			mPrePlaybackTime = 10;
			break;
		case 2:
			mPrePlaybackTime = 15;
			break;
		case 3:
			mPrePlaybackTime = 20;
			break;
		case 4:
			mPrePlaybackTime = 25;
			break;
		case 5:
			mPrePlaybackTime = 30;
			break;
		case 6:
			mPrePlaybackTime = 35;
			break;
		case 7:
			mPrePlaybackTime = 40;
			break;
		case 8:
			mPrePlaybackTime = 45;
			break;
		case 9:
			mPrePlaybackTime = 50;
			break;
		case 10:
			mPrePlaybackTime = 55;
			break;
		case 11:
			mPrePlaybackTime = 60;
			break;
		default:
			mPrePlaybackTime = 15;
			break;
		}

		// Sound 0 is the capture click; the manager receives the tool to play it.
		MusicTool music = new MusicTool(mActivity);
		music.loadSound(0, R.raw.capture);
		mPreviewManager.setMusicTool(music);

		// Width not greater than height counts as portrait, so a square display is treated as
		// portrait.
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		if (display.getWidth() <= display.getHeight()) {
			mIsPortrait = true;
		} else {
			mIsPortrait = false;
		}

		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_top_to_bottom);
		mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);

		getResources().getDimensionPixelOffset(R.dimen.control_view_height);
		mControlViewWidrh = getResources().getDimensionPixelOffset(R.dimen.control_view_width);
		// Groups of the current account fill mGroupList before the favourite adapter is built over
		// it.
		mGroupList.addAll(GroupDao.getInstance().getAllGroups(mActivity, ProviderLocator.getAccountCustomProvider().getUsername(3)));

	}

	/**
	 * The delete popup is a full-width strip; dismissing it deselects its content so a later drag
	 * does not start in the drop-here state.
	 */
	private void initDeletePopWindow() {
		View deleteView = View.inflate(getActivity(), R.layout.preview_delete_window, null);

		mDeleteWindow = new PopupWindow(deleteView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mDeleteWindow.getContentView().setSelected(false);
			}
		});
	}

	/** 收藏夹初始化 */
	private void initFavoritePanel(View v) {
		// Favourite popup: a three-row group list with an add row and cancel button, sized to the
		// shorter display side so it fits both orientations.
		View favoriteRoot = View.inflate(mActivity, R.layout.menu_second_favorite, null);
		LinearLayout addGroup = (LinearLayout) favoriteRoot.findViewById(R.id.add);
		addGroup.setOnClickListener(this);

		// Three rows of 48 dp; at density 2 this is 96 * 3 = 288 px.
		int favoriteListHeight = UIUtility.dip2px(mActivity, 48.0F) * 3;
		ListView favoriteList = (ListView) favoriteRoot.findViewById(R.id.favorite_list);
		favoriteList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, favoriteListHeight));
		favoriteList.setHeaderDividersEnabled(true);
		// An empty header view is added, so list positions start at 1 for the first group.
		favoriteList.addHeaderView(new View(getActivity()));
		mFavAdapter = new GroupListAdapter(mActivity, mGroupList, 0);
		mFavAdapter.setListener(this);
		favoriteList.setAdapter(mFavAdapter);
		favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
				// Nothing happens unless the selected window has a camera with a known channel.
				if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) != null) {
					// the list has a header view, so item positions are shifted by one
					int position = itemPosition - 1;
					DirectBaseCamera baseCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
					ChannelInfo channel = mPreviewManager.getChannelInfo(baseCamera);
					if (channel != null) {
						List<Integer> channelIds = new ArrayList<Integer>();
						channelIds.add(channel.getId());
						GroupInfo group = mGroupList.get(position);
						// The selected window's channel id is added to the tapped group through
						// fillChannelNames; the adapter is refreshed only while the popup is
						// showing.
						GroupDao.getInstance().fillChannelNames(group, channelIds, mActivity, ProviderLocator.getAccountCustomProvider().getUsername(3));
						showToast(R.string.fav_channel_success);
						if (mFavAdapter != null) {
							if (mMenuSecondFavorite != null && mMenuSecondFavorite.isShowing()) {
								mFavAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});

		favoriteRoot.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuSecondFavorite.dismiss();
			}
		});

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Width is the shorter of the two display sides, e.g. 1080 on a 1080 x 1920 screen in
		// either orientation.
		int favoritePopwindowW = width <= height ? width : height;
		mMenuSecondFavorite = new PopupWindow(favoriteRoot, favoritePopwindowW, LayoutParams.WRAP_CONTENT);
		mMenuSecondFavorite.setBackgroundDrawable(new BitmapDrawable());
		mMenuSecondFavorite.setOutsideTouchable(true);
		// Focusable so the list takes touches; with the background drawable, a tap outside closes
		// it.
		mMenuSecondFavorite.setFocusable(true);
	}

	/** 闪光灯菜单的初始化 */
	private void initFlashLightPanel(View v) {
		mMenuSecondFlashlight = v.findViewById(R.id.menu_second_flashlight);
		// The flash popup takes mPlayWindow and mContralView, so this runs after initPlayView and
		// initCloudPanel.
		mFlashPopWindow = new FlashPopWindow(mActivity, mMenuSecondFlashlight, mPlayWindow, mContralView);
		mFlashPopWindow.setOnDismissLinstener(new FlashPopWindow.CallBack() {

			@Override
			public void OnDismiss() {
				// Closing the flash popup returns the menu to the home panel.
				clearPreMenuIcon();
				showSecondHomePanel();
			}

			@Override
			public void onResult() {
				dismissProgressDialog();
			}
		});

	}
	
	/**
	 * Looks up the three guide overlays and installs the click chain that steps through them.
	 */
	private void initGuidView(View v){
		guidePtzGesture1 = v.findViewById(R.id.guide_ptz_gesture1);
		guidePtzGesture2 = v.findViewById(R.id.guide_ptz_gesture2);
		guidePtzGesture3 = v.findViewById(R.id.guide_ptz_gesture3);
		setGuideListener();
	}
	
	/**
	 * Home panel: memory switch, favourite and start buttons, plus the page tips, set for the page
	 * count at build time.
	 */
	private void initHomeFunctionPanel(View v) {
		mMenuSecondHome = v.findViewById(R.id.menu_second_home);
		mMemorySwitch = (ImageView) mMenuSecondHome.findViewById(R.id.home_memory_switch);
		mMemorySwitch.setOnClickListener(this);
		mHomeFavorit = (ImageView) mMenuSecondHome.findViewById(R.id.home_favorite);
		mHomeFavorit.setOnClickListener(this);
		mHomeStart = (ImageView) mMenuSecondHome.findViewById(R.id.home_start);
		mHomeStart.setOnClickListener(this);
		
		mPageTips = (PageTips) v.findViewById(R.id.preview_pageTips);
		setPageTips();
	}

	/** 横向功能初始化 */
	private void initLandscapeView(View v) {
		// Landscape menu: each button calls back into onClick except zoom and aperture, which open
		// the shared control view.
		mWidthScreenLayout = (RelativeLayout) v.findViewById(R.id.preview_landscape);
		mWidthScreenMenu = (RelativeLayout) v.findViewById(R.id.preview32_landscape);
		mWidthMenu = (LinearLayout) v.findViewById(R.id.preview32_land_menu);
		mHorCloudFunctionyout = (LinearLayout) v.findViewById(R.id.menu_hor_layout_cloud);
		ImageView mMenuHorCapture = (ImageView) v.findViewById(R.id.menu_hor_capture);
		mMenuHorCapture.setOnClickListener(this);
		mMenuHorWindowMode = (ImageView) v.findViewById(R.id.menu_hor_window_mode);
		mMenuHorWindowMode.setOnClickListener(this);
		mMenuHorStart = (ImageView) v.findViewById(R.id.menu_hor_start);
		mMenuHorStart.setOnClickListener(this);
		mMenuHorCloud = (ImageView) v.findViewById(R.id.menu_hor_cloud);
		mMenuHorCloud.setOnClickListener(this);
		mMenuHorFishEye = (ImageView) v.findViewById(R.id.menu_hor_fisheye);
		mMenuHorFishEye.setOnClickListener(this);
		mMenuHorRotate = (ImageView) v.findViewById(R.id.menu_hor_rotate);
		mMenuHorRotate.setOnClickListener(this);
		mMenuHorFavorite = (ImageView) v.findViewById(R.id.menu_hor_favorite);
		mMenuHorFavorite.setOnClickListener(this);
		mMenuHorSound = (ImageView) v.findViewById(R.id.menu_hor_sound);
		mMenuHorSound.setSelected(false);
		mMenuHorSound.setOnClickListener(this);
		mMenuHorTalk = (ImageView) v.findViewById(R.id.menu_hor_talk);
		mMenuHorTalk.setOnClickListener(this);
		mMenuHorAlarm = (ImageView) v.findViewById(R.id.menu_hor_alarm);
		mMenuHorAlarm.setOnClickListener(this);
		mMenuHorRecord = (ImageView) v.findViewById(R.id.menu_hor_record);
		mMenuHorRecord.setOnClickListener(this);

		ImageView mnuHorPtzZoom = (ImageView) v.findViewById(R.id.menu_hor_ptz_zoom);
		// Zoom and aperture open the shared PTZ control view with PTZ_ZOOM and PTZ_APERTURE; focus and locate
		// go through this fragment's onClick.
		mnuHorPtzZoom.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_ZOOM));
		mMenuHorFocus = (ImageView) v.findViewById(R.id.menu_hor_focus);
		mMenuHorFocus.setOnClickListener(this);
		ImageView mnuHorPtzAperture = (ImageView) v.findViewById(R.id.menu_hor_ptz_aperture);
		mnuHorPtzAperture.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_APERTURE));
		ImageView mnuHorPtzLocate = (ImageView) v.findViewById(R.id.menu_hor_ptz_locate);
		mnuHorPtzLocate.setOnClickListener(this);

		// 云台旋转控制界面
		mRotateControlHorView = v.findViewById(R.id.menu_second_rotate_hor);
		// These rotate buttons share ids with the portrait rotate panel, so onClick handles both
		// panels through the same cases.
		LinearLayout rotateMirror = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_mirror);
		LinearLayout rotateFlip = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_flip);
		LinearLayout rotateClockwise = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_clockwise);
		LinearLayout rotateAntiClockwise = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_anit_clockwise);
		LinearLayout rotate180 = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_180);
		LinearLayout rotateReset = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_reset);
		rotateReset.setOnClickListener(this);

		rotateMirror.setOnClickListener(this);
		rotateFlip.setOnClickListener(this);
		rotateClockwise.setOnClickListener(this);
		rotateAntiClockwise.setOnClickListener(this);
		rotate180.setOnClickListener(this);
	}

	/**
	 * Portrait bottom menu; the split and net-adapt popups are built first, then the buttons, the
	 * long-press talk picker and the scroll arrows.
	 */
	private void initMenu(View v) {
		// 初始化分屏控件
		initSplitView(v);
		initNetAdaptView();
		mHeightScreenMenu = (RelativeLayout) v.findViewById(R.id.menu_layout);

		mHeightScreenMenu.bringToFront();
		mMenuSplit = (ImageView) v.findViewById(R.id.menu_split);
		mMenuSplit.setOnClickListener(this);
		mMenuRecord = (ImageView) v.findViewById(R.id.menu_record);
		mMenuRecord.setOnClickListener(this);
		mMenuSnap = (ImageView) v.findViewById(R.id.menu_capture);
		mMenuSnap.setOnClickListener(this);
		mMenuPlayback = (ImageView) v.findViewById(R.id.menu_playback);
		mMenuPlayback.setOnClickListener(this);
		mMenuCloud = (ImageView) v.findViewById(R.id.menu_cloud);
		mMenuCloud.setOnClickListener(this);
		mMenuFishEye = (ImageView) v.findViewById(R.id.menu_fisheye);
		mMenuFishEye.setOnClickListener(this);
		mMenuRotate = (ImageView) v.findViewById(R.id.menu_rotate);
		mMenuRotate.setOnClickListener(this);
		mMenuStream = (ImageView) v.findViewById(R.id.menu_stream);
		mMenuStream.setOnClickListener(this);
		mMenuAlarm = (ImageView) v.findViewById(R.id.menu_alarm);
		mMenuAlarm.setOnClickListener(this);
		mMenuNetAdapt =(ImageView) v.findViewById(R.id.menu_netadapt);
		mMenuNetAdapt.setOnClickListener(this);
		mMenuSound = (ImageView) v.findViewById(R.id.menu_sound);
		mMenuSound.setOnClickListener(this);
		mMenuTalk = (ImageView) v.findViewById(R.id.menu_talk);
		mMenuTalk.setOnClickListener(this);
		// Long press opens the talk device picker, but not for push or alarm-box push entries.
		mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!mIsPushEvent) {
					if (!mIsAlarmBoxPushEvent) {
						onLongTalkClick();
					}
				}
				// Returning false leaves the long press unconsumed, so the framework still
				// delivers the click on release and onTalkClick runs as well.
				return false;
			}
		});
		mMenuColor = (ImageView) v.findViewById(R.id.menu_color);
		mMenuColor.setOnClickListener(this);

		// 创建自定义滚动条
		final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) v.findViewById(R.id.hscroll_layout);
		final ImageView img_left = (ImageView) v.findViewById(R.id.leftpull);
		final ImageView img_right = (ImageView) v.findViewById(R.id.rightpull);
		hScroll.setSmoothScrollingEnabled(true);
		hScroll.setHandler(mHandler);

		// On idle and touch scrolling the arrows are recomputed; the left arrow is set GONE in
		// each branch, and the right arrow hides once the visible right edge reaches the cached
		// scroll edge.
		hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(CustomHorizontalScrollView.ScrollType scrollType) {
				switch (scrollType) {
				case IDLE:
				case TOUCH_SCROLL:
					Rect r = new Rect();
					hScroll.getDrawingRect(r);
					int scrollRightBorder = r.right;
					// Called for its effect: on first use it measures and caches mScrollRightEdg,
					// which the test below compares with.
					getHorScrollWith(hScroll);
					int scrollX = hScroll.getScrollX();
					// A scroll offset of 50 px or less counts as the left end, so the right arrow
					// shows.
					if (scrollX <= 50) {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.VISIBLE);
					} else if (scrollRightBorder >= mScrollRightEdg) {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.INVISIBLE);
					} else {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.VISIBLE);
					}
					Log.e("Scroll\ufffd\ufffd\u0535", "" + scrollX);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * The three net-adapt buttons share one listener type that dispatches on the view id.
	 */
	private void initNetAdaptPanel(View v){
		mMenuSecondNetAdapt = v.findViewById(R.id.menu_second_netadapt);
		ImageView normal = (ImageView) v.findViewById(R.id.livepreview_normal_btn);
		ImageView time =  (ImageView) v.findViewById(R.id.livepreview_time_btn);
		ImageView smooth =  (ImageView) v.findViewById(R.id.livepreview_smooth_btn);
		normal.setOnClickListener(new NetAdaptClickListener());
		time.setOnClickListener(new NetAdaptClickListener());
		smooth.setOnClickListener(new NetAdaptClickListener());
	}

    /**
     * Popup variant of the net-adapt choice: each button shows a progress dialog and calls
     * setRealPlayPolicy for the selected window on a new thread, with mode 0, 2 or 1 and otherwise
     * equal arguments.
     */
    private void initNetAdaptView()
    {
        View view = View.inflate(mActivity, R.layout.preview_choose_netadapt_layout, null);

        mPopNetAdaptView = new PopupWindow(view, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width),
                getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
        mPopNetAdaptView.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹出框以外的地方可以使其关闭
        mPopNetAdaptView.setOutsideTouchable(true);
        mPopNetAdaptView.setFocusable(true);

        ImageView netAdaptNormalBtn = (ImageView) view.findViewById(R.id.livepreview_normal_btn);
        netAdaptNormalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // setRealPlayPolicy runs off the UI thread; its result returns as a
                        // NETADAPT_SETTING message.
                        long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(),
                                255, 0, 3000, 0L);
                        // The result goes back to the handler as NETADAPT_SETTING so the progress
                        // dialog shown on click can be closed on the UI thread; this thread must
                        // not touch views itself.
                        Message msg = mHandler.obtainMessage();
                        msg.what = NETADAPT_SETTING;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
        ImageView netAdaptRealTime = (ImageView) view.findViewById(R.id.livepreview_time_btn);
        netAdaptRealTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(),
                                255, 2, 3000, 0L);
                        Message msg = mHandler.obtainMessage();
                        msg.what = NETADAPT_SETTING;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
        ImageView netAdapsmooth = (ImageView) view.findViewById(R.id.livepreview_smooth_btn);
        netAdapsmooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(),
                                255, 1, 3000, 0L);
                        Message msg = mHandler.obtainMessage();
                        msg.what = NETADAPT_SETTING;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    /**
     * Sets up the play window grid according to the entry type and connects it to the manager in
     * both directions.
     */
    private void initPlayView(View parent)
    {
        mPlayWindowParent = (RelativeLayout) parent.findViewById(R.id.playwindow_parent);

        mPlayWindow = (PlayWindow) parent.findViewById(R.id.playwindow);

        // Push, alarm-box push and alarm-box entries get a single cell; a push entry also turns on
        // freeze mode.
        if (mIsPushEvent)
        {
            mPlayWindow.init(1, 1, 0);
            mPlayWindow.setFreezeMode(true);
        }
        else if (mIsAlarmBoxPushEvent)
        {
            mPlayWindow.init(1, 1, 0);
        }
        else if (mIsAlarmBox)
        {
            mPlayWindow.init(1, 1, 0);
        }
        else
        {
            // A normal launch passes 16 as first argument and the saved mWindowNum as cells per
            // page.
            mPlayWindow.init(16, mWindowNum, 0);
        }
        // Both listeners go to the manager, which reports back to this fragment through the
        // listener set in initData.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPlayWindow.setPlayerEventListener(mPreviewManager);
        mPlayWindow.setWindowPolicy(new WindowPolicy());
        // Cell 0 starts selected, matching the initial value of mCurrentIndex.
        mPlayWindow.setCellSelected(0);
        mPreviewManager.setPlayWindow(mPlayWindow);
        // The manager receives mHandler so its results can use the same message codes as this
        // fragment.
        mPreviewManager.setHandler(mHandler);
    }

    /**
     * Portrait rotate panel; every button goes to onClick, which turns it into a config code for
     * onConfigClick.
     */
    private void initRotatePanel(View parent)
    {
        mRotateControlView = parent.findViewById(R.id.menu_second_rotate);
        LinearLayout rotateMirror = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_mirror);
        LinearLayout rotateFlip = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_flip);
        LinearLayout rotateClockWise = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_clockwise);
        LinearLayout rotateAntiClockWise = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_anit_clockwise);
        LinearLayout rotate180 = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_180);
        LinearLayout rotateReset = (LinearLayout) mRotateControlView.findViewById(R.id.rotate_reset);
        rotateReset.setOnClickListener(this);
        rotateMirror.setOnClickListener(this);
        rotateFlip.setOnClickListener(this);
        rotateClockWise.setOnClickListener(this);
        rotateAntiClockWise.setOnClickListener(this);
        rotate180.setOnClickListener(this);
    }

    /**
     * Builds the function panels; the order matters because the flash panel needs mPlayWindow and
     * mContralView, and the colour panel is built last.
     */
    private void initSecondPanel(View parent)
    {
        mParentFunctionLayout = (RelativeLayout) parent.findViewById(R.id.parent_fuction_layout);
        mFunctionLayout = (RelativeLayout) parent.findViewById(R.id.function_layout);

        // The control view inflated here is replaced by initCloudPanel; the listeners use the one
        // held when each is constructed.
        mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
        mContralView.setTag(false);

        initHomeFunctionPanel(parent);
        initCloudPanel(parent);
        initRotatePanel(parent);
        initStreamPanel(parent);
        initSplitPanel(parent);
        initNetAdaptPanel(parent);
        initFavoritePanel(parent);
        initFlashLightPanel(parent);
        initAlarmOutPanel();
        initColorPanel(parent);
    }

    /**
     * These split button ids are also handled in onClick, which calls setSplitMode with 4, 9 or
     * 16.
     */
    private void initSplitPanel(View parent)
    {
        mMenuSecondSplit = parent.findViewById(R.id.menu_second_windows);
        mFourSplit = parent.findViewById(R.id.livepreview_foursplit_btn);
        mNineSplit = parent.findViewById(R.id.livepreview_ninesplit_btn);
        mSixteenSplit = parent.findViewById(R.id.livepreview_sixteensplit_btn);

        mFourSplit.setOnClickListener(this);
        mNineSplit.setOnClickListener(this);
        mSixteenSplit.setOnClickListener(this);
    }

    /**
     * Split popup: its buttons call setSplitMode directly instead of going through onClick.
     */
    private void initSplitView(View parent)
    {
        View view = View.inflate(mActivity, R.layout.preview_choose_split_layout, null);

        mPopSplitView = new PopupWindow(view, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width),
                getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
        mPopSplitView.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹出框以外的地方可以使其关闭
        mPopSplitView.setOutsideTouchable(true);
        mPopSplitView.setFocusable(true);

        mPopSplitView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mMenuSplit4 = (ImageView) view.findViewById(R.id.livepreview_foursplit_btn);
        mMenuSplit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSplitMode(4);
            }
        });

        mMenuSplit9 = (ImageView) view.findViewById(R.id.livepreview_ninesplit_btn);
        mMenuSplit9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSplitMode(9);
            }
        });

        mMenuSplit16 = (ImageView) view.findViewById(R.id.livepreview_sixteensplit_btn);
        mMenuSplit16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSplitMode(16);
            }
        });
    }

    /**
     * Stream panel: tapping HD or SD switches the stream type (2 or 3); the edit buttons open the
     * frame setting popup for that type.
     */
    private void initStreamPanel(View parent)
    {
        mMenuSecondStream = parent.findViewById(R.id.menu_second_stream);

        mStreamHD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_hd);
        mStreamSD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_sd);

        LinearLayout streamHDEdit = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_hd_edit);
        LinearLayout streamSDEdit = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_sd_edit);

        mStreamHD.setOnClickListener(new ChangeStreamRateListener(2));
        mStreamSD.setOnClickListener(new ChangeStreamRateListener(3));

        View view = View.inflate(mActivity, R.layout.fream_setting, null);
        mStreamSettingView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mStreamSettingView.setOutsideTouchable(true);
        mStreamSettingView.setBackgroundDrawable(new BitmapDrawable());
        streamHDEdit.setOnClickListener(new GetStreamCnfigListener(2));
        streamSDEdit.setOnClickListener(new GetStreamCnfigListener(3));
    }

    /**
     * Title bar: back and right menu buttons, both guarded against fast double taps.
     */
    private void initTitle(View parent)
    {
        mTitleLayout = (RelativeLayout) parent.findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) parent.findViewById(R.id.title_center);
        title.setText(R.string.fun_preview);

        // 左侧的返回键
        ImageView titleBack = (ImageView) parent.findViewById(R.id.title_left_image);
        titleBack.setVisibility(View.VISIBLE);

        // Alarm-box entries use a different back icon and hide the right menu button.
        if(mIsAlarmBox){
            titleBack.setBackgroundResource(R.drawable.title_manage_back_btn);
        }

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UIUtility.isFastDoubleClick()){
                    // The alarm-box variant expects the host activity to be a PartDetailActivity
                    // and switches to the part edit screen; other entries open the left main menu.
                    if(mIsAlarmBox){
                        ((PartDetailActivity) getActivity()).switchContent(new PartEditFragment(), -1);
                    }else{
                        UIUtility.showLeftMainMenu(LivePreviewFragment.this);
                    }
                }
            }
        });
        // 右侧的Menu键
        mRightButton = (ImageView) parent.findViewById(R.id.title_right_image);
        if(mIsAlarmBox){
            mRightButton.setVisibility(View.INVISIBLE);
        } else {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UIUtility.isFastDoubleClick()){
                        // The right button opens the channel tree in "multiopen" mode, so several
                        // channels can be chosen at once.
                        openDeviceList("multiopen"); //点击右侧的Menu键打开预览通道树，开启多个通道预览
                    }
                }
            });
        }
    }

    /**
     * The build order matters: the play view exists before the menus and panels that reference
     * mPlayWindow, and setConfiguration runs after the landscape views it toggles.
     */
    private void initViewElement(View parent)
    {
        // 初始化标题栏
        initTitle(parent);
        // 初始化引导界面
        initGuidView(parent);
        // 初始化预览主界面
        initPlayView(parent);
        initDeletePopWindow();
        // 初始化预览底边的Menu菜单
        initMenu(parent);
        initSecondPanel(parent);
        initLandscapeView(parent);
        setConfiguration();
        // Must follow setConfiguration, because it reads the play window height that
        // setPlayWindowLayout has just set.
        setCenterBarHeight();
    }

    /**
     * VTO talk features need both the OEM door-alarm switch and a VTO push.
     */
    private boolean isShowVTOFun()
    {
        return OEMConfig.instance().isEnableDoorAlarm() && mIsVTOPushEvent;
    }
    
    /**
     * Attaches the shared control view for focus and points its plus and minus at commands 6 and
     * 7; the listeners are replaced on each call.
     */
    private void onAddFocusControlView(View view)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView plus = (ImageView) view.findViewById(R.id.child_plus);
        ImageView minus = (ImageView) view.findViewById(R.id.child_minus);
        // A false tag means the view is not attached yet, so it is added only once until
        // removeControlView detaches it.
        if ((Boolean) view.getTag() == false)
        {
            int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
            if (mIsPortrait)
            {
                // Portrait keeps the view above the cell text line; landscape keeps it above the
                // landscape menu.
                int bottomSpace = LivePreviewManager.TEXTHEIGHT + padding;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.setMargins(params.leftMargin, params.topMargin, padding, bottomSpace);
            }
            else
            {
                int bottomSpace = mWidthMenu.getHeight() + padding;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.setMargins(params.leftMargin, params.topMargin, padding, bottomSpace);
            }
            RelativeLayout vRelativeLayout = ((RelativeLayout) mPlayWindow.getParent());
            vRelativeLayout.addView(view, params);
            // Marking the view attached lets removeControlView and later calls know it is in the
            // layout.
            view.setTag(true);
        }
        plus.setOnTouchListener(new CloudClickListener(6));
        plus.setBackgroundResource(R.drawable.ptz_focus_big);
        minus.setOnTouchListener(new CloudClickListener(7));
        minus.setBackgroundResource(R.drawable.ptz_focus_narrow);

    }

    /**
     * Opens the group dialog for the selected window's channel with request code 5;
     * onActivityResult reloads the groups when it returns OK.
     */
    private void onAddGroupClick()
    {
        int wnd = mPlayWindow.getSelectedWindowIndex();
        DirectBaseCamera selectedCamera = (DirectBaseCamera) mPlayWindow.getCamera(wnd);
        if (selectedCamera != null)
        {
            ChannelInfo channel = mPreviewManager.getChannelInfo(selectedCamera);
            if (channel != null)
            {
                // mIsOpenDialog stops a second tap from opening another dialog before the first
                // returns.
                if (!mIsOpenDialog)
                {
                    Intent groupDialog = new Intent();
                    groupDialog.putExtra("type", 5);
                    groupDialog.putExtra("channel_id", channel.getId());
                    groupDialog.setClass(mActivity, PwdDialogActivity.class);
                    startActivityForResult(groupDialog, 5);
                    mIsOpenDialog = true;
                }
            }
        }
    }

    /**
     * Shows the alarm-out popup for the selected camera's device, sized to the play window and
     * placed just above the current menu.
     */
    private void onAlarmOutClick(View view)
    {
        int wnd = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.getCamera(wnd) != null)
        {
            if (!mIsOpenDialog)
            {
                showProgressDialog(R.string.common_msg_get_cfg, false);
                // The tapped button stays selected until the popup's dismiss callback deselects
                // it.
                view.setSelected(true);
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                int deviceId = Integer.valueOf(camera.loginParam.deviceID);
                mAlarmPopwindow.setDeviceId(deviceId);
                // Portrait: play window width, 144 dp tall, raised by its own height plus the menu
                // height. Landscape: the play height is used as width and centred, e.g. root 1920
                // and play height 1080 give xoff (1920 - 1080) / 2 = 420.
                int width, height, xoff, yoff;
                if (mIsPortrait)
                {
                    width = mPlayWindow.getWidth();
                    height = UIUtility.dip2px(mActivity, 144.0F);
                    xoff = 0;
                    yoff = -(height + mHeightScreenMenu.getHeight());
                }
                else
                {
                    width = mPlayWindow.getHeight();
                    height = UIUtility.dip2px(mActivity, 144.0F);
                    xoff = (mRootView.getWidth() - width) / 2;
                    yoff = -(height + mWidthMenu.getHeight());
                }
                mAlarmPopwindow.showPopWindow(mRootView, width, height, xoff, yoff);
                stopHideHorMenu();
                // The auto-hide countdown is stopped so the landscape menu stays while the popup
                // is open.
                mIsOpenDialog = true;
            }
        }
    }

    /**
     * Does nothing unless the selected stream plays; during a talk the tap ends the talk first and
     * marks audio to be reopened after the stop result.
     */
    private void onAudioClick()
    {
        boolean playing = mPreviewManager.isStreamPlaying();
        if (playing)
        {
            if (mIsTalking)
            {
                stopTalk(true);
                mIsOpenAudio = true;
            }
            else
            {
                mPreviewManager.toggleAudio(mPlayWindow.getSelectedWindowIndex());
            }
        }
    }

    /**
     * Deselects the current menu button, hides both rotate panels and returns to the home panel.
     */
    private void onExitRotateMode()
    {
        if (mCurrentMenuView != null)
        {
            mCurrentMenuView.setSelected(false);
        }
        mRotateControlView.setVisibility(View.GONE);
        mRotateControlHorView.setVisibility(View.GONE);
        showSecondHomePanel();
    }

    /**
     * Portrait resets to the home panel; landscape clears the cloud panel and control view.
     * isClick is then used as the exitWindow flag for all three modes.
     */
    private void onExitAllMode(boolean isClick)
    {
        if (mIsPortrait)
        {
            clearPreMenuIcon();
            showSecondHomePanel();
        }
        else
        {
            clearHorCloudPanel();
            if (mCurrentMenuView != null)
            {
                mCurrentMenuView.setSelected(false);
                removeControlView();
            }
        }
        exitCloudMode(isClick);
        exitFishEyeMode(isClick);
        exitFocusMode(isClick);
    }

    /**
     * Opens or closes the colour panel; ignored when the manager reports zero windows or the
     * stream is not playing.
     */
    private void onColorClick(View view)
    {
        if(mPreviewManager.isZeroWindow()){
            return;
        }
        boolean playing = mPreviewManager.isStreamPlaying();
        if (playing)
        {
            if (mCurrentMenuView == view)
            {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
            else
            {
                // clearSecondPanel runs before mCurrentMenuView is set, so getColorState sees the
                // colour button as current and starts the fetch.
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) view;
                view.setSelected(true);                
                getColorState();

                mMenuSecondColor.setVisibility(View.VISIBLE);
                mMenuSecondColor.startAnimation(mShowHorMenuAnimation);
            }
        }
    }

    /**
     * The config type is remembered for onGetNewDevConfigResult; the VideoInOptions config is
     * fetched asynchronously for the selected camera's channel.
     */
    private void onConfigClick(View view, int type)
    {
        mConfigType = type;
        int wnd = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.isStreamPlayed(wnd))
        {
            showProgressDialog(R.string.common_msg_wait, false);
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(wnd);
            int deviceId = Integer.parseInt(camera.loginParam.deviceID);
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            CFG_VIDEO_IN_OPTIONS config = new CFG_VIDEO_IN_OPTIONS();
            // This fragment is set again as the ConfigManager callback before each request.
            ConfigManager.instance().setCallback(this);
            ConfigManager.instance().getNewDevConfigAsync(device, camera.channel, "VideoInOptions", config);
        }
        else
        {
            // A window that has not played returns the panel to home instead of fetching.
            clearPreMenuIcon();
            showSecondHomePanel();
        }
    }

    private void onFavoriteClick()
    {
        // The favourite popup opens at the bottom of the play window.
        mMenuSecondFavorite.showAtLocation(mPlayWindow, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets both start buttons, so portrait and landscape agree.
     */
    private void onChangePlayBtnState(boolean playing)
    {
        mHomeStart.setSelected(playing);
        mMenuHorStart.setSelected(playing);
    }

    /**
     * Unlike onChangePlayBtnState, only the button of the current orientation is updated, from the
     * manager's playing state.
     */
    private void onChangePlayBtnByStreamed()
    {
        if (mIsPortrait)
        {
            mHomeStart.setSelected(mPreviewManager.isStreamPlaying());
        }
        else
        {
            mMenuHorStart.setSelected(mPreviewManager.isStreamPlaying());
        }
    }

    /**
     * Toggles the split panel; closing it shows the home panel directly.
     */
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

    /**
     * Inline net-adapt panel toggle used by onClick; the overload taking a View shows the popup
     * variant instead.
     */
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

    /**
     * Needs a camera in the selected window and at least one window before the flash popup is
     * opened.
     */
    private void onFlashLightClick(View v) {
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
            return;
        }

        if (mPreviewManager.isZeroWindow()) {
            return;
        }

        // clearSecondPanel only deselects the button, so mCurrentMenuView still holds the previous
        // one for the toggle test that follows.
        clearSecondPanel(true);
        if (mCurrentMenuView == v) {
            showSecondHomePanel();
        } else {
            showProgressDialog(R.string.common_msg_get_cfg, false);
            mCurrentMenuView = (ImageView) v;
            mCurrentMenuView.setSelected(true);
            mMenuSecondFlashlight.setVisibility(View.VISIBLE);
            int deviceId = Integer.valueOf(((DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                    .getSelectedWindowIndex())).loginParam.deviceID);
            // The flash popup works on the selected camera's device and closes the progress dialog
            // from its onResult callback.
            mFlashPopWindow.setDeviceId(deviceId);
            mFlashPopWindow.showPopWindow();
        }
    }

    /**
     * Opens the talk device picker with request code 122; the current talk device is passed so the
     * picker can show it.
     */
    private void onLongTalkClick() {
        if (!mIsOpenDialog) {
            Intent intent = new Intent();
            intent.putExtra("talkId", mTalkDeviceId);
            intent.setClass(mActivity, DeviceTalkActivity.class);
            startActivityForResult(intent, 122);
            mIsOpenDialog = true;
        }
    }

    /**
     * Enters or leaves portrait PTZ mode; on entry PTZ support is queried on a worker thread and
     * the result handled on the UI thread.
     */
    private void onPorCloudClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        final int index = mPlayWindow.getSelectedWindowIndex();
        if (mCurrentMenuView == v) {
            clearSecondPanel(true);
            showSecondHomePanel();
        } else {
            // Entering requires a played stream in the selected window.
            if (!mPlayWindow.isStreamPlayed(index)) {
                return;
            }
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),
                    false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final int ret = mPreviewManager.getPtzSupport();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // getPtzSupport result 5 shows the SDK's last error and 4 a
                            // no-permission toast; other values enter PTZ mode.
                            if (ret == 5) {
                                showToast(ErrorHelper.getError(INetSDK.GetLastError(),
                                        getActivity()));
                            } else if (ret == 4) {
                                showToast(R.string.common_msg_no_permission);
                            } else {
                                // Fish-eye is left first without resizing, so the same maximized
                                // window can be reused for PTZ.
                                clearPreMenuIcon();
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
                                // With one cell on the page there is nothing to maximize and
                                // mIsMaxWhenPTZ stays true; otherwise the window is maximized and
                                // the flag records that exitCloudMode must resume it.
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

    /**
     * Toggles fish-eye on the button's own selected state rather than mCurrentMenuView.
     */
    private void onFishEyeClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        int index = mPlayWindow.getSelectedWindowIndex();
        if (v.isSelected()) {
            clearPreMenuIcon();
            showSecondHomePanel();
            exitFishEyeMode(true);
        } else {
            if (!mPlayWindow.isStreamPlayed(index)) {
                return;
            }
            // clearSecondPanel(false) keeps any maximized window as it is; if enableFishEye fails
            // nothing else changes and the button stays unselected.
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
                // The first gesture guide shows until its key is written false by the guide chain.
                if (mGuidConfig.getBoolean("first_ptz_guesture1", true)) {
                    guidePtzGesture1.setVisibility(View.VISIBLE);
                } else {
                    guidePtzGesture1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stops or starts the selected window; nothing happens when it has no camera.
     */
    private void onStartOrStopClick(View v) {
        if (mPlayWindow.isCameraExist(mPlayWindow.getSelectedWindowIndex())) {
            if (mPreviewManager.isStreamPlaying()) {
                // stop
                mPreviewManager.stopAndRefresh(mPlayWindow.getSelectedWindowIndex(), "");
                // The tapped button toggles its own selected state rather than being set from the
                // stream state.
                v.setSelected(v.isSelected() ? false : true);
                // Modes are left with false, so a maximized window stays maximized after the stop.
                exitFishEyeMode(false);
                exitCloudMode(false);
                exitFocusMode(false);
            } else {
                // A start is skipped while the window's wait progress is visible, so repeated taps
                // do not queue several plays.
                if (!mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex())
                        .isWaitProgressVisibility()) {
                    // start
                    mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
                    v.setSelected(v.isSelected() ? false : true);
                }
            }
        }
    }

    /**
     * Starts or stops local recording on the selected window once its stream has played.
     */
    private void onRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.isStreamPlayed(index)) {
            // A key frame is requested from the device first; the login handle is released again
            // right after the request.
            Device device = mPreviewManager.getDeviceOfWindow(mPlayWindow
                    .getSelectedWindowIndex());
            if (device != null) {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long hander = loginHandle.handle;
                int channel = ((DirectBaseCamera)
                        mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())).channel;
                INetSDK.MakeKeyFrame(hander, channel, 0);
                LoginManager.instance()
                        .release(String.valueOf(device.getId()));
            }
            // Recording starts under /snapshot/video/ on the SD card, or /snapshot/alarmbox/video/
            // for alarm-box entries.
            if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
                String strPath;
                if (!mIsAlarmBox && !mIsAlarmBoxPushEvent) {
                    strPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                } else {
                    strPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
                }
                mPreviewManager.startRecord(index, strPath, 2);
                // The start time is stored as a window flag so a fast second tap can be
                // recognised.
                long timeMills = System.currentTimeMillis();
                mPlayWindow.addFlag(index, "startTime", Long.valueOf(timeMills));
            } else {
                // A stop within 1000 ms of the start is ignored; e.g. started at t and tapped at t
                // + 600 ms, nothing happens.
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

    /**
     * Toggles the playback button; switchToPlayback is reached on both the opening and the closing
     * tap.
     */
    private void onRealTimeClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        if (mCurrentMenuView == v) {
            resetCurrentMenuView();
        } else {
            // Opening needs a playing stream; closing does not.
            if (!mPreviewManager.isStreamPlaying()) {
                return;
            }
            clearSecondPanel(true);
            showSecondHomePanel();
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);

        }
        mPreviewManager.switchToPlayback(mPrePlaybackTime);
    }

    /**
     * Enters or leaves portrait focus mode; the mode switch runs in a runnable posted to mHandler
     * from a new thread.
     */
    private void onFocusClick(final View v) {
        // 判断窗口是否可用
        if (!mPreviewManager.isZeroWindow()) {
            // 获取当前选中的窗口编号
            final int index = mPlayWindow.getSelectedWindowIndex();
            // 判断当前选中的菜单是否为该按钮
            if (mCurrentMenuView == v) {
                // 重置
                clearSecondPanel(true);
                mIsFocusMode = false;
                showSecondHomePanel();
            } else {
                if (!mPlayWindow.isStreamPlayed(index)) {
                    return;
                }
                showProgressDialog(getActivity().getResources().getString(
                        R.string.common_msg_get_cfg), false);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                                clearPreMenuIcon();
                                showSecondHomePanel();
                                exitCloudMode(false);
                                exitFishEyeMode(false);
                                // The focus control view is attached after PTZ and fish-eye are
                                // left, so removeControlView inside those exits cannot detach it.
                                onAddFocusControlView(mContralView);
                                // 设置当前要做的操作属于哪个画面
                                mPlayWindow.setIdentity(index);
                                // 停止选中按钮的闪动
                                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                                // 关闭电子放大
                                mPlayWindow.disableEZoom(index);
                                mIsFocusMode = true;
                                // Same maximize rule as PTZ mode: a single-cell page is kept,
                                // otherwise the window is maximized and later resumed.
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

    /**
     * Opens the portrait or landscape rotate panel for the current orientation; needs at least one
     * window and a playing stream.
     */
    private void onMirrorFlipClick(View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }

        if (!mPreviewManager.isStreamPlaying()) {
            return;
        }

        if (mCurrentMenuView == v) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else {
            clearSecondPanel(true);
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);
            if (mIsPortrait) {
                mRotateControlView.setVisibility(View.VISIBLE);
            } else {
                mRotateControlHorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cycles the landscape split 1 to 4 to 9 to 16 and back to 4, saving the choice in mWindowNum.
     */
    private void onHorWindowModeClick(View v) {
        // onExitAllMode(true) already clears the modes, so the two exit calls after it find them
        // cleared.
        onExitAllMode(true);
        exitCloudMode(false);
        exitFishEyeMode(false);
        switch (mPlayWindow.getSplitNumber()) {
            // Leaving a single cell also resumes the selected window, with mIsBecomeMaxOrMin set
            // so the selection callback is ignored.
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
        // The tap counts as activity and restarts the landscape auto-hide countdown.
        resetHideHorMenu();
    }

    /**
     * Landscape counterpart of onPorCloudClick: toggles on the button's selected state and shows
     * the landscape cloud panel on entry.
     */
    private void onHorCloudClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        final int index = mPlayWindow.getSelectedWindowIndex();
        if (v.isSelected()) {
            clearHorCloudPanel();
            exitCloudMode(true);
        } else {
            if (!mPreviewManager.isStreamPlaying()) {
                return;
            }
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),
                    false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Same result codes as the portrait path: 5 shows the SDK error and 4 no
                    // permission.
                    final int ret = mPreviewManager.getPtzSupport();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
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
                                AnimationUtils
                                        .loadAnimation(mActivity, R.anim.menu_slide_right);
                                // The countdown is stopped so the landscape menu stays while the
                                // cloud panel is open.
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

    /**
     * Landscape focus toggle; entry clears the panels and other modes, attaches the focus control
     * view and maximizes the window when the page has several cells.
     */
    private void onHorFocusClick(final View v) {
        if (mPreviewManager.isZeroWindow()) {
            return;
        }
        final int index = mPlayWindow.getSelectedWindowIndex();
        if (v.isSelected()) {
            // Leaving focus mode also closes the cloud panel, and exitFocusMode(true) restores the
            // maximized window.
            v.setSelected(false);
            clearHorCloudPanel();
            exitFocusMode(true);
            exitCloudMode(true);
            mIsFocusMode = false;
        } else {
            if (!mPreviewManager.isStreamPlaying()) {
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
                            // clearSecondPanel(true) runs first, so any earlier mode resumes its
                            // window before focus maximizes it again.
                            clearSecondPanel(true);
                            dismissProgressDialog();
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

    /**
     * Shows the PTZ wheel popup centred at the bottom, 60 dp up, after removing the shared control
     * view.
     */
    private void onHorLocateClick() {
        removeControlView();
        mPTZView
                .showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        UIUtility.dip2px(mActivity, 60));
    }

    /**
     * Shows the net-adapt popup centred above the button: xOff is minus half the popup width and
     * yOff lifts it 4 px more.
     */
    private void onNetAdaptClick(View v) {
        if (mPreviewManager.isStreamPlaying()) {
            showAsPullUp(mPopNetAdaptView, mMenuNetAdapt,
                    mHeightScreenMenu, -mPopNetAdaptView.getWidth() / 2, -4);
        }
    }

	/**
	 * The guide advances 1 to 2 to 3, writing each step's key as false at once so a finished step
	 * does not return.
	 */
	private void setGuideListener() {
		guidePtzGesture1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mGuidEditor.putBoolean("first_ptz_guesture1", false);
				mGuidEditor.commit();
				guidePtzGesture1.setVisibility(View.GONE);
				guidePtzGesture2.setVisibility(View.VISIBLE);
			}
		});
		guidePtzGesture2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mGuidEditor.putBoolean("first_ptz_guesture2", false);
				mGuidEditor.commit();
				guidePtzGesture2.setVisibility(View.GONE);
				guidePtzGesture3.setVisibility(View.VISIBLE);
			}
		});
		guidePtzGesture3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				mGuidEditor.putBoolean("first_ptz_guesture3", false);
				mGuidEditor.commit();
				guidePtzGesture3.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Opens the stream panel with the current type highlighted; needs at least one window and a
	 * playing stream.
	 */
	private void onStreamClick(View view) {
		if (!mPreviewManager.isZeroWindow()) {
			if (mCurrentMenuView == view) {
				clearPreMenuIcon();
				showSecondHomePanel();
			} else {
				if (mPreviewManager.isStreamPlaying()) {
					clearSecondPanel(true);
					mCurrentMenuView = (ImageView) view;
					view.setSelected(true);
					int index = mPlayWindow.getSelectedWindowIndex();
					DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
					mMenuSecondStream.setVisibility(View.VISIBLE);
					mMenuSecondStream.startAnimation(mShowHorMenuAnimation);
					// 码流类型 2 为高清
					if (camera.getStreamType() == 2) {
						mStreamSD.setSelected(false);
						mStreamHD.setSelected(true);
					} else {
						mStreamHD.setSelected(false);
						mStreamSD.setSelected(true);
					}
				}

			}
		}

	}

	/**
	 * Landscape only: zeroes the counter and starts a hide thread unless a reference to one is
	 * still held.
	 */
	private void startHideHorMenu() {
		if (!mIsPortrait) {
			mShowSecond = 0;
			mbHideHorMenu = true;
			if (mHideMenuThread == null) {
				mHideMenuThread = new HideHorMenuThread();
				mHideMenuThread.start();
			}
		}
	}

	/*
	 * 重置菜单top 隐藏倒计时
	 */
	private void resetHideHorMenu() {
		// Landscape only: restarts the countdown and resets the hide animation without starting a
		// thread.
		if (!mIsPortrait) {
			mHideHorMenuAnimation.reset();
			mShowSecond = 0;
		}
	}

	/**
	 * Landscape only: clears the loop flag and drops the thread reference, so the running thread
	 * ends after its current sleep and the next start creates a new one.
	 */
	private void stopHideHorMenu() {
		if (!mIsPortrait) {
			mbHideHorMenu = false;
			mShowSecond = 0;
			mWidthScreenMenu.clearAnimation();
			mHideMenuThread = null;
		}

	}

	/*
	 * 横屏下显示或隐藏底部菜单
	 */
	private void showOrHideHorMenu() {
		// Landscape tap on the selected window: hides a visible menu and stops the countdown, or
		// shows it and starts the countdown unless the cloud panel is open.
		if (!mIsPortrait) {
			if (mWidthScreenMenu.getVisibility() == View.VISIBLE) {
				mWidthScreenMenu.setVisibility(View.GONE);
				mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
				removeControlView();
				stopHideHorMenu();
			} else {
				mWidthScreenMenu.setVisibility(View.VISIBLE);
				mWidthScreenMenu.startAnimation(mShowHorMenuAnimation);
				if (mHorCloudFunctionyout.getVisibility() == View.GONE) {
					startHideHorMenu();
				}
				// In focus mode the control view is re-attached, since hiding the menu removed it.
				if (mIsFocusMode) {
					onAddFocusControlView(mContralView);
				}
			}
		}
	}

	/**
	 * Clears the current menu button and shows the home panel, animating only when it was hidden.
	 */
	private void showSecondHomePanel() {
		resetCurrentMenuView();
		if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
			mMenuSecondHome.setVisibility(View.VISIBLE);
			mMenuSecondHome.startAnimation(mShowHorMenuAnimation);
		}
	}

	/**
	 * Deselects and forgets the current menu button; a second tap on it then counts as an open
	 * again.
	 */
	private void resetCurrentMenuView() {
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			mCurrentMenuView = null;
		}
	}

	/**
	 * Counts seconds while mbHideHorMenu is true. The counter is raised before each one-second
	 * sleep, so the hide is posted after about five seconds; it keeps counting past 5 and posts no
	 * more hides until reset to 0.
	 */
	private class HideHorMenuThread extends Thread {
		@Override
		public void run() {
			while (mbHideHorMenu) {
				mShowSecond++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The hide runs on the UI thread and checks the orientation again, since it may
				// have changed during the countdown.
				if (mShowSecond == 5) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!mIsPortrait) {
								mWidthScreenMenu.setVisibility(View.GONE);
								mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
							}
						}
					});
				}

			}
		}
	}

	/**
	 * A running talk is stopped; otherwise a talk starts for the selected window's device and
	 * channel. The outcome arrives in onStartTalkResult or onStopTalkResult.
	 */
	private void onTalkClick(View view) {
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (mIsTalking) {
			showProgressDialog(R.string.common_msg_wait, false);
			stopTalk(true);
		} else {
			if (mPreviewManager.isStreamPlaying()) {
				showProgressDialog(R.string.common_msg_wait, false);
				// Preview audio is closed before the talk starts.
				mPreviewManager.closeAudio();
				Device device = mPreviewManager.getSelectedDevice();
				ChannelInfo channel = mPreviewManager.getSelectedChannel();
				IN_StartTalkParam inParam = new IN_StartTalkParam();
				inParam.mIndex = index;
				inParam.mLoginDevice = device;
				if (isShowVTOFun()) {
					inParam.mIsVTO = true;
					if (mCallID != null) {
						// The call id goes to the talk module as a UTF-8 byte array with length
						// 128.
						inParam.mCallID = StringUtility.StringToByteArray(mCallID, "UTF-8", 128);
					}
					// Talk goes to the channel only for a device with VTO, more than one channel
					// and a channel flagged no-answer-call; otherwise it targets the device.
					if (device != null && channel != null && device.isHasVTO() && device.getChannelCount() > 1
							&& channel.isNoAnswerCall()) {
						inParam.mTalkWithChannel = true;
						inParam.mTargetID = mTarget;
					} else {
						inParam.mTalkWithChannel = false;
					}
					// The call-state callback is this fragment's invoke, which stops the talk on
					// states 1 and 7.
					inParam.mCallStateCallBack = this;
				} else {
					inParam.mIsVTO = false;
					inParam.mTalkWithChannel = false;
				}
				TalkModule.instance().startTalk(inParam);
			}
		}
	}

	/**
	 * Unlock runs on a new thread; its result toast is posted to the UI thread.
	 */
	private void onUnlockClick() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final int winIndex = mPlayWindow.getSelectedWindowIndex();
				DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
				if (camera == null) {
					showToast(R.string.open_door_failed);
					return;
				}
				Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(camera.loginParam.deviceID));
				if (device == null) {
					showToast(R.string.open_door_failed);
					return;
				}
				String uniqueId = null;
				// A multi-channel VTO device is addressed by the camera's channel number as unique
				// id; otherwise null is passed.
				if (device.isHasVTO() && device.getChannelCount() > 1) {
					uniqueId = String.valueOf(camera.channel);
				}
				final int ret = mPreviewManager.unLock(device, uniqueId, 0);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ret == 0) {
							showToast(R.string.open_door_success);
						} else {
							showToast(R.string.open_door_failed);
						}

					}
				});
			}
		});
		thread.start();
	}

	/**
	 * @param type
	 *            回调的标记
	 */
	private void openDeviceList(String type) {
		// Collects the channel ids of all cameras in the play window and opens the channel list
		// with request code 120; channels that cannot be resolved are left out.
		ArrayList<Integer> mListOpendChannels = new ArrayList<Integer>();
		Map<Integer, Camera> map = mPlayWindow.getAllCameras();
		for (Integer key : map.keySet()) {
			DirectBaseCamera camera = (DirectBaseCamera) map.get(key);
			ChannelInfo channel = mPreviewManager.getChannelInfo(camera);
			if (channel != null) {
				mListOpendChannels.add(channel.getId());
			}
		}
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("source", "live");
		intent.putIntegerArrayListExtra("openChannels", mListOpendChannels);
		intent.setClass(mActivity, DeviceListActivity.class);
		startActivityForResult(intent, 120);

	}

	/**
	 * The re-push prompt is shown once: startRepush is called when it has not been done, and the
	 * dialog appears only when stored push items exist.
	 */
	private void showRePushDialog() {
		if (!RepushUtils.isRepushDone(mActivity)) {
			RepushUtils.startRepush(mActivity);
			if (PushItemStore.getInstance().hasRecord()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(mActivity).setMessage(R.string.push_update_prompt)
								.setTitle(R.string.common_msg_title)
								.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The confirm handler opens the push screen in auto
										// re-push mode through runOnUiThread.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putBoolean("isAutoRePush", true);
												intent.putExtras(bundle);
												intent.setClass(mActivity, DevicePushActivity.class);
												startActivity(intent);
												mActivity.overridePendingTransition(R.anim.activity_right,
														R.anim.activity_left);

											}
										});
									}
								})
								.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}
				});
			}
		}

	}

	/**
	 * Converts the window's 0-based page to a 1-based tip; the tips hide when there is a single
	 * page.
	 */
	private void setPageTips() {
		int curPage = mPlayWindow.getCurrentPage() + 1;
		int pageCount = mPlayWindow.getPageCount();
		mPageTips.setCurrentTip(pageCount, curPage, mIsPortrait);
		if (pageCount == 1) {
			mPageTips.setVisibility(View.GONE);
		} else {
			mPageTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves all modes, then changes the split only when the count differs and saves the preview
	 * memory.
	 */
	private void setSplitMode(final int windows) {
		onExitAllMode(true);
		exitFishEyeMode(false);
		if (mPlayWindow.getPageCellNumber() != windows) {
			mPlayWindow.setSplitMode(windows);
			mPreviewManager.saveMemoryPreview(true);
			// Record resources are reloaded for window 0 when it is recording.
			if (mPlayWindow.isRecording(0)) {
				mPlayWindow.reLoadReocordResource(0);
			}
			mWindowNum = windows;
		}
	}

	/**
	 * Turns a WindowMode into its cell count; NONE gives 0 cells.
	 */
	private void setSplitMode(WindowMode mode) {
		setSplitMode(getShowWindowCount(mode));
	}

	/**
	 * Portrait makes the play area full width and nearly square; landscape fills the parent.
	 */
	private void setPlayWindowLayout(boolean isPortrait) {

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		LogHelper.d("LivePreviewFragment", "screenWidth\ufffd\ufffd" + screenWidth + ", screenHeight:" + screenHeight, null);
		int lowSizeHeight = 0;
		// Small screens lose 45 px of height; e.g. 320 x 480 passes the first test, so the area is
		// 320 x 275, while 1080 x 1920 stays 1080 x 1080.
		if (screenWidth < 480 && screenHeight < 800 || screenWidth < 800 && screenHeight < 480) {
			lowSizeHeight = 45;
		}
		RelativeLayout.LayoutParams portraitLayoutParams = null;
		if (isPortrait) {
			LogHelper.d("LivePreviewFragment", "lowSizeHeight:" + lowSizeHeight, null);
			portraitLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth - lowSizeHeight);
		} else {
			portraitLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		mPlayWindowParent.setLayoutParams(portraitLayoutParams);

	}

	/**
	 * Gives the function area the height left after title, play window and portrait menu; e.g.
	 * 1920 - 96 - 1080 - 200 = 544.
	 */
	private void setCenterBarHeight() {
		int _titleHeight = mTitleLayout.getLayoutParams().height;
		int _playWindHeight = mPlayWindowParent.getLayoutParams().height;
		int _menuHeight = mHeightScreenMenu.getLayoutParams().height;
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		int _centerbarHeight = screenHeight - _titleHeight - _playWindHeight - _menuHeight;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentFunctionLayout.getLayoutParams();
		params.height = _centerbarHeight;
		mParentFunctionLayout.setLayoutParams(params);
	}

	/**
	 * Applies the current orientation: play layout, full-screen flag, menus and page tips styling;
	 * it ends by refreshing the tips.
	 */
	private void setConfiguration() {
		setPlayWindowLayout(mIsPortrait);
		if (mIsPortrait) {
			// Portrait clears full screen and puts the tips under the play layout in white 10 sp
			// text.
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getHeightScreen();
			RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
			portraitParams.addRule(RelativeLayout.BELOW, R.id.livepreview_relativelayout);
			portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			portraitParams.setMargins(0, UIUtility.dip2px(mActivity, 2), 0, 0);
			mPageTips.setLayoutParams(portraitParams);
			mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
			mPageTips.setTextColor(Color.WHITE);
			mPageTips.setTextSize(10);
			mPageTips.bringToFront();
		} else {
			// Landscape goes full screen, shows the tips at the top with landscape styling and
			// hides the colour control view.
			getActivity().getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWidthScreen();
			mPageTips.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
			portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			portraitParams.setMargins(0, UIUtility.dip2px(mActivity, 5), 0, 0);
			mPageTips.setLayoutParams(portraitParams);
			mPageTips.setBackGroud(R.drawable.horizontal_switching_bg);
			mPageTips.setTextColor(getResources().getColor(R.color.white));
			mPageTips.setTextSize(12);
			mPageTips.setTipsBgRes(R.drawable.livepreview_body_selected_n, R.drawable.livepreview_body_selected_h);
			mPageTips.bringToFront();
			mColorControlView.setVisibility(View.GONE);
		}
		setPageTips();
	}

	/**
	 * Does nothing when no talk runs. VTO calls also pass the disconnect flag and call id; the
	 * talk state changes only when onStopTalkResult arrives.
	 */
	private void stopTalk(boolean isDisConnectTalk) {
		if (mIsTalking) {
			IN_StopTalkParam inParam = new IN_StopTalkParam();
			inParam.mTargetID = mTarget;
			if (isShowVTOFun()) {
				inParam.mIsDisConnect = isDisConnectTalk;
				if (mCallID != null) {
					inParam.mCallId = StringUtility.StringToByteArray(mCallID, "UTF-8", 128);
				}
				inParam.mIsVTO = true;
			}
			TalkModule.instance().stopTalk(inParam);
		}
	}

	private void openPushRealPlay() {
		LogHelper.d("pushReaPlay", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd" + mPushMsg, null);
		// The message must have at least 4 "::" fields, and 10 for VTO pushes, because fields are
		// read by index.
		String[] array = mPushMsg.split("::");
		String deviceID = array[1];
		String channelNum = array[2];
		String alarmType = array[3];
		if (alarmType.equals("AlarmLocal")) {
			Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(deviceID));
			// Local alarms clamp the channel to the device's last index; e.g. a 4-channel device
			// and channel 6 give channel 3.
			if (device != null && device.getChannelCount() - 1 < Integer.valueOf(channelNum)) {
				channelNum = "" + (device.getChannelCount() - 1);
			}
		}
		if (isShowVTOFun()) {
			// The literal "NULL" in field 8 means no target.
			if ("NULL".equals(array[8])) {
				mTarget = null;
			} else {
				mTarget = array[8];
			}
			mCallID = array[9];
			LogHelper.d("door", "mTarget:" + mTarget + ",mCallID:" + mCallID, null);
		}
		ChannelInfo channel = ChannelManager.instance()
				.getChannelByDIDAndNum(Integer.parseInt(deviceID), Integer.parseInt(channelNum));
		// A channel not found in ChannelManager shows the not-exist text in the selected window
		// through message 103.
		if (channel == null) {
			String error = mActivity.getString(R.string.push_chn_not_exist);
			postHandle(mPlayWindow.getSelectedWindowIndex(), error, 103);
		} else {
			int channelID = channel.getId();
			mPreviewManager.playChannel(mCurrentIndex, channelID);
		}
	}

	/***
	 * handle更新数据
	 *
	 * @param winIndex
	 * @param msgWhat
	 */
	private void postHandle(int winIndex, int msgWhat) {
		// Sends only the window index in arg1.
		Message msg = mHandler.obtainMessage();
		msg.what = msgWhat;
		msg.arg1 = winIndex;
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends a caller Bundle as data under the given code; onError uses this.
	 */
	private void postHandle(int msgWhat, Bundle bundle) {
		Message msg = mHandler.obtainMessage();
		msg.what = msgWhat;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/***
	 * handle更新数据
	 * 
	 * @param winIndex
	 * @param msg
	 * @param msgWhat
	 */
	private void postHandle(int winIndex, String msg, int msgWhat) {
		// Window index in arg1 and text in obj, the form handler cases 103, 106 and STREAM_PLAYED
		// read.
		Message message = mHandler.obtainMessage();
		message.what = msgWhat;
		message.arg1 = winIndex;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	/**
	 * Like the three-argument form plus the error code in arg2, read by case 103.
	 */
	private void postHandle(int winIndex, String msg, int msgWhat, int code) {
		Message message = mHandler.obtainMessage();
		message.what = msgWhat;
		message.arg1 = winIndex;
		message.obj = msg;
		message.arg2 = code;
		mHandler.sendMessage(message);
	}

	/**
	 * Bundle form read by PLAYBACK_FAIL; the numbered window, title, error text and code all
	 * travel in the Bundle.
	 */
	private void postHandle(int winIndex, String msg, String title, int msgWhat, int code) {
		Message message = mHandler.obtainMessage();
		message.what = msgWhat;
		Bundle bundle = new Bundle();
		// This variant sends everything in a Bundle: the window index is under "num" and the
		// title under "textName".
		bundle.putInt("num", winIndex);
		bundle.putString("textName", title);
		bundle.putString("error", msg);
		bundle.putInt("code", code);
		message.setData(bundle);
		mHandler.sendMessage(message);
	}

	/**
	 * Detaches the shared control view only when its tag says it is attached, then marks it
	 * detached.
	 */
	private void removeControlView() {
		if ((Boolean) mContralView.getTag()) {
			mPlayWindowParent.removeView(mContralView);
			mContralView.setTag(false);
		}
	}

	/*
	 * 按播放器状态刷新当前页各窗口的显示
	 */
	public void initWindowComponent(int winCount, int pageIndex) {
		int currentIndex = winCount * (pageIndex);
		int lastIndex = winCount * (pageIndex + 1);
		// The selected window's audio is refreshed before the page is repainted.
		mPreviewManager.playWindowAudio(mPlayWindow.getSelectedWindowIndex());
		for (int i = currentIndex; i < lastIndex; i++) {
			final int index = mPlayWindow.getWinIndex(i);
			if (null == mPlayWindow.getCamera(index)) {
				mPreviewManager.setWindowNormal(index);
			} else {
				int status = mPlayWindow.getPlayerStatus(index);
				switch (status) {
				case 0:
					mPreviewManager.setWindowPlaying(index);
					break;
				case 1:
					mPreviewManager.setWindowRefresh(index);
					break;
				case 3:
					mPreviewManager.setWindowProgress(index);
					break;
				case 4:
					mPreviewManager.setWindowRefresh(index);
					break;
				default:
					mPreviewManager.setWindowNormal(index);
				}
			}
		}
	}

	@Override
	public void OnQueryIOControlResult(int commandID, int result, Object info) {
	}

	/**
	 * Closes the wait dialog shown by onConfigClick once the changed config has been written.
	 */
	@Override
	public void OnSetNewDevConfigResult(int commandID) {
		dismissProgressDialog();
	}

	@Override
	public void OnQueryNewSystemInfoResult(int commandID, int result, Object info) {
	}

	@Override
	public void handleMessage2(Message message) {
	}
    
    /**
     * SDK call-state callback from the talk module; states 1 and 7 stop the talk without
     * disconnect, on the UI thread.
     */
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

    /**
     * Handles the three child screens: 120 channel list, 5 group dialog, 122 talk device picker.
     * mIsOpenDialog is released first for each.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("LivePreviewFragment", toString() + "onActivityResult", null);
        mIsOpenDialog = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK carries one channel id for the selected window; result 1 carries a
                // list under "gIds"; a cancel does nothing.
                int devId = data.getIntExtra("channelId", -1);
                mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), devId);
            } else if (resultCode == 1) {
                ArrayList<Integer> channelIds = data.getIntegerArrayListExtra("gIds");
                if (mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    stopTalk(true);
                }
                // An open panel is closed before new channels play, so it does not stay tied to a
                // replaced camera.
                if (null != mCurrentMenuView) {
                    clearSecondPanel(true);
                    showSecondHomePanel();
                }
                mPreviewManager.playCameraIds(channelIds);
            }
        } else if (requestCode == 5) {
            mIsOpenDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                mGroupList.clear();
                mGroupList.addAll(GroupDao.getInstance().getAllGroups(mActivity, ProviderLocator.getAccountCustomProvider().getUsername(3)));
                mFavAdapter.notifyDataSetChanged();
                showToast(R.string.fav_channel_success);
            }
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            showProgressDialog(getString(R.string.common_msg_connecting), false);
            mPreviewManager.closeAudio();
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

    /**
     * Updates the portrait sound icon and landscape sound selection to match the audio state.
     */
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

    /**
     * Waits 1000 ms before stopping the talk and showing the failure toast.
     */
    @Override
    public void onAutoTalkFalid(long lAttachHandle) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                LivePreviewFragment.this.stopTalk(false);
                LivePreviewFragment.this.showToast(R.string.preview_talk_failed);
            }
        }, 1000);
    }

    /**
     * Stops the talk on the UI thread, but only when one is running.
     */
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

    /**
     * Applies the menu state on the UI thread and closes the progress dialog.
     */
    @Override
    public void onChangeMenuState(final boolean isPlayback, final int windowIndex) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                changeMenuState(isPlayback, windowIndex);
                dismissProgressDialog();
            }
        });
    }

    /**
     * A single-window request maximizes window 0 instead of changing the split; other counts go
     * through setSplitMode on the UI thread.
     */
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

    /**
     * Central click dispatcher for this fragment's buttons; fast double taps are dropped before
     * any dispatch.
     */
    @Override
    public void onClick(View view) {
        if(UIUtility.isFastDoubleClick()){
            return;
        }
        int id = view.getId();
        // Every click restarts the landscape auto-hide countdown.
        resetHideHorMenu();
        switch (id) {
        case R.id.menu_capture:
        case R.id.menu_hor_capture:
            // Capture uses the stored capture mode, so it may snap at once or start the manager's
            // snapshot timer.
            mPreviewManager.snapshotOrStartTimer(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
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
            onConfigClick(view, MIRROR_SET);
            break;
        case R.id.rotate_flip:
            onConfigClick(view, FLIP_SET);
            break;
        case R.id.rotate_anit_clockwise:
            onConfigClick(view, ANTICLOCKWISE);
            break;
        case R.id.rotate_clockwise:
            onConfigClick(view, CLOCKWISE);
            break;
        case R.id.rotate_180:
            onConfigClick(view, ROTATE_180);
            break;
        case R.id.rotate_reset:
            onConfigClick(view, ROTATE_RESET);
            break;
        // The split panel buttons share these ids with the split popup, whose own listeners also
        // call setSplitMode.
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
    
    /**
     * Opens the FAQ screen with the code taken after the last "&&" in the cell tag; e.g. a tag
     * ending in "&&12" opens code 12.
     */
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

    /**
     * Closing all windows stops recording on indexes 0 to 15 and resets talk, modes, menu icons
     * and playback state.
     */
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
        mPreviewManager.stopPlayback(mPreviewManager.getPlaybackIndex(), false);
        setPageTips();
    }

    /**
     * Orientation change: drag, control view, cloud view, rotate panels and popups are torn down
     * first, then the layout is rebuilt and mode buttons re-selected.
     */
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
        // Going landscape closes the left main menu and the split and net-adapt popups, which
        // dismissAllPop leaves open.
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
        // Focus mode is left without resizing, since its control view was removed above.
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
        // PTZ mode survives rotation: its panel is shown again for the new orientation and the
        // cloud button is made current.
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
        // The colour panel was hidden by the rebuild, so its button is deselected and the play
        // button is synced.
        mMenuColor.setSelected(false);
        onChangePlayBtnByStreamed();
    }

    /**
     * Order matters: initData creates the manager and reads settings before doPlayEvent reads the
     * arguments and schedules playback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initData();
        doPlayEvent();
        // The base fragment is told to follow device rotation while this screen is shown.
        super.setAutoRotate(true);
    }

    /**
     * Inflates and wires the screen; push and alarm-box entries switch the menu to PUSH_WINDOW.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Door mode is turned off for the play window before the views are built.
        PlayWindow.isDoorMode = false;
        LogHelper.d("LivePreviewFragment", toString() + ":onCreateView", null);
        mRootView = inflater.inflate(R.layout.preview32, container, false);
        initViewElement(mRootView);
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox) {
            enableMenuByMode(MenuMode.PUSH_WINDOW);
        } 
        ColorModule.instance().setCallback(this);
        TalkModule.instance().setCallback(this);
        // The orientation is read again because initData ran earlier; in landscape the layout is
        // applied a second time.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        mIsPortrait = (display.getWidth() <= display.getHeight());
        if (!mIsPortrait) {
            setConfiguration();
            setPageTips();
        }
        // Alarm-box entries play the "channel_id" argument at once into window mCurrentIndex.
        if (mIsAlarmBox) {
            Bundle bundle = getArguments();
            int devId = bundle.getInt("channel_id");
            mPreviewManager.playChannel(mCurrentIndex, devId);
        }
        return mRootView;
    }

    /**
     * mIsDestroy stops posted push runnables and mbHideHorMenu ends the hide thread; then
     * listeners are detached and all windows stopped and released.
     */
    @Override
    public void onDestroy() {
        mIsDestroy = true;
        mbHideHorMenu = false;
        dismissAllPop();
        LogHelper.d("LivePreviewFragment", toString() + ":onDestroy", null);
        super.setAutoRotate(false);
        clearAllListeners();
        mPreviewManager.closeAudio();
        // The preview memory is saved before the windows are stopped.
        mPreviewManager.saveMemoryPreview(true);
        mPreviewManager.stopAllWindows();
        mPreviewManager.release2();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Runs on the UI thread: panels and popups close, a talk with the lost device stops, the
     * device's cells show disconnected and it is logged out.
     */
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
                mPreviewManager.showDisconnected(deviceId, mActivity);
                LoginModule.instance().logOut(deviceId);
            }
        });
    }

    /**
     * Forwards the error type as the message code with its Bundle to mHandler.
     */
    @Override
    public void onError(final int type, final Bundle data) {
        postHandle(type, data);
    }

    /**
     * Same teardown as onDestroy, without the lifecycle calls, for when the main activity exits.
     */
    @Override
    public void onExit() {
        LogHelper.d("LivePreviewFragment", "", null);
        clearAllListeners();
        mPreviewManager.closeAudio();
        mPreviewManager.saveMemoryPreview(true);
        mPreviewManager.stopAllWindows();
        mPreviewManager.release2();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
    }

    /**
     * Any non-zero result shows the error for code 20003; the dialog closes in both cases.
     */
    @Override
    public void onGetColorConfig(int result) {
        dismissProgressDialog();
        if (result != 0) {
            showToast(ErrorHelper.getError(20003, mActivity));
        }
    }

    /**
     * Result 0 with a VideoInOptions object changes it according to mConfigType and writes it
     * back; other results close the dialog.
     */
    @Override
    public void onGetNewDevConfigResult(int result, int windowNum, Object message) {
        if (result == 0) {
            if (!(message instanceof CFG_VIDEO_IN_OPTIONS)) {
                dismissProgressDialog();
                showToast(ErrorHelper.getError(R.string.common_msg_dev_not_supported, mActivity));
            }  else {
                CFG_VIDEO_IN_OPTIONS config = (CFG_VIDEO_IN_OPTIONS) (message);
                switch (mConfigType) {
                // Reset clears mirror and flip and sets rotation 0.
                case ROTATE_RESET:// reset
                    config.bMirror = false;
                    config.bFlip = false;
                    config.byRotate90 = 0;
                    break;

                // A 180-degree turn inverts both mirror and flip.
                case ROTATE_180:// 180
                    boolean isMirror = config.bMirror;
                    boolean isFlip = config.bFlip;
                    config.bMirror = !isMirror;
                    config.bFlip = isFlip ? false : true;
                    break;

                // Anticlockwise moves byRotate90 0 to 2 and 1 or 2 back to 0, so two taps from 0
                // give 2 then 0.
                case ANTICLOCKWISE:// left
                    if (1 == config.byRotate90) {
                        config.byRotate90 = 0;
                    } else if (0 == config.byRotate90) {
                        config.byRotate90 = 2;
                    } else {
                        config.byRotate90 = 0;
                    }
                    break;

                // Clockwise moves byRotate90 0 to 1 and 1 or 2 back to 0.
                case CLOCKWISE:// right
                    if (2 == config.byRotate90) {
                        config.byRotate90 = 0;
                    } else if (0 == config.byRotate90) {
                        config.byRotate90 = 1;
                    } else {
                        config.byRotate90 = 0;
                    }
                    break;

                case MIRROR_SET:// mirror
                    if (config.bMirror) {
                        config.bMirror = false;
                    } else {
                        config.bMirror = true;
                    }
                    break;

                case FLIP_SET:// flip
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
                // The write goes to the windowNum reported by this callback with the device of the
                // selected window, and OnSetNewDevConfigResult closes the dialog.
                ConfigManager.instance().setNewDevConfigAsync(dev, windowNum, "VideoInOptions", config);
            }
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Maximizing saves the preview memory and refreshes the page tips.
     */
    @Override
    public void onMaximineWindowSize(int currentIndex, int maxIndex, int type) {
        mPreviewManager.saveMemoryPreview(true);
        setPageTips();
    }

    /**
     * Dragging a window shows the delete strip over the play window, except in PTZ, fish-eye or
     * focus mode and for push or alarm-box entries.
     */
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

	@Override
	public void onSlippingEnd(Direction direction) {
		controlPTZ(direction, true);
	}

	/**
	 * Returns true while any mode or push entry is active.
	 */
	@Override
	public boolean onWindowLongPressBegin(final int winIndex,
			Direction direction) {
		return mIsCloudMode || mIsFishMode || mIsFocusMode || mIsPushEvent || mIsAlarmBoxPushEvent;
	}

	/**
	 * The slide start notifies the window and sends the PTZ move with false; onSlippingEnd sends
	 * the same direction with true.
	 */
	@Override
	public void onSlippingBegin(final Direction direction) {
		int winIndex = mPlayWindow.getSelectedWindowIndex();
		mPlayWindow.notifyPTZEvent(winIndex, direction);
		controlPTZ(direction, false);
	}

	@Override
	public void onWindowSelected(int position) {
		LogHelper.d("LivePreviewFragment", "onWindowSelected:" + position, null);

	}

	/**
	 * A window scaled above 1 is treated as zoomed: it is set as the identity, its button flash
	 * stops and true is returned.
	 */
	@Override
	public boolean onWindowDBClick(int currentWinIndex, int cellNumber) {
		 LogHelper.d("LivePreviewFragment", "onWindowDBClick:" + currentWinIndex+",type:"+cellNumber, null);
		mIsBecomeMaxOrMin = true;	
		boolean isMax = mPlayWindow.getScale(currentWinIndex)>1;
		if(isMax){
			mPlayWindow.setIdentity(currentWinIndex);
			mPlayWindow.stopToolbarBtnFlash(currentWinIndex, 0, FlashMode.Normal);
			return true;
		}
		// Double tap on a single cell during a mode leaves that mode without resizing and shows
		// the home panel.
		if(cellNumber==1 ){
			if( mIsCloudMode || mIsFishMode ||mIsFocusMode){
				clearSecondPanel(false);
				showSecondHomePanel();
			}
		}
			setPageTips();
		// Marks the double tap so the next onPageChange keeps the record bars.
		mOnWindowDBClick = true;
		return false;
	}

	/**
	 * Restoring the split saves the preview memory and refreshes the page tips.
	 */
	@Override
	public void onResumeWindowSize(int currentWinIndex, int SplitMode,
			int currentPage) {
		    mPreviewManager.saveMemoryPreview(true);
			setPageTips();
		
	}

	/**
	 * The play button updates on the UI thread, then the cell title is posted as STREAM_PLAYED, or
	 * 103 with the not-exist text when channel or device is unknown.
	 */
	@Override
	public void onStreamPlayed(final int winIndex) {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int selectedIndex = mPlayWindow.getSelectedWindowIndex();
				if (winIndex == selectedIndex) {
					onChangePlayBtnState(true);
				}
			}
		});
		// The window index is mapped through toRealWindow before the camera is looked up.
		int realIndex = mPreviewManager.toRealWindow(winIndex);
		final DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
				.getCamera(realIndex);
		if (camera != null) {
			int deviceId = Integer.valueOf(camera.loginParam.deviceID);
			ChannelInfo channel = mPreviewManager.getChannelInfo(camera);

			final Device device = DeviceManager.instance().getDeviceByID(
					deviceId);
			if (channel == null || device == null) {
				postHandle(realIndex, getString(R.string.push_chn_not_exist),
						103);
			} else {
				postHandle(realIndex, device.getDeviceName() + "-"
						+ channel.getName(), STREAM_PLAYED);
			}
		}
	}

	/**
	 * A start request puts the cell into the progress state.
	 */
	@Override
	public void onStreamStartRequest(final int winIndex) {
		LogHelper.d("LivePreviewFragment", "onStreamStartRequest:" + winIndex, null);
		mPreviewManager.setWindowState(PlayWindowControl.WIN_STATES.PROGRESS, winIndex, null);
	}

	/**
	 * Repaints the new page and tips; record bars are hidden unless the change came from a double
	 * tap.
	 */
	@Override
	public void onPageChange(int newPage, int oldPage,
			int winIndex) {
		LogHelper.d("changepage", "onpaggeChange\ufffd\ufffd newPage\ufffd\ufffd"+newPage+" ,  oldPage:"+oldPage, null);
		initWindowComponent(mPlayWindow.getPageCellNumber(), newPage);
    	setPageTips();
    	if(mOnWindowDBClick){
    		mOnWindowDBClick = false;
    	}else{
    		mPlayWindow.hideAllRecordbar();
    	}
	}

	@Override
	public void onSetColorConfig(int result) {
		dismissProgressDialog();
		if (result != 0) {
			showToast(ErrorHelper.getError(20004,
					mActivity));
		}
	}

	/**
	 * A failed record shows its error code as a toast.
	 */
	@Override
	public void onRecordResult(int winIndex, boolean success, int errorCode) {
		if (!success) {
			showToast(errorCode);
		}
	}

	/**
	 * A request from a cell opens the channel list in "singleopen" mode.
	 */
	@Override
	public void onOpenDeviceList(int action) {
		openDeviceList("singleopen");
	}

	/**
	 * Swapping cells saves the new layout to the preview memory.
	 */
	@Override
	public void onSwapCell(int srcIndex, int desIndex) {
		LogHelper.d("LivePreviewFragment", "moveWinIndex:" + srcIndex + ",desWinIndex:"
				+ desIndex, null);
		mPreviewManager.saveMemoryPreview(true);
	}

	/**
	 * Returns true when the drop closed the window, false otherwise; a finishing activity returns
	 * true without change.
	 */
	@Override
	public boolean onMoveWindowEnd(int winIndex, float ponitX, float pointY) {
		LogHelper.d("LivePreviewFragment", "onMoveWindowEnd:" + winIndex, null);
		if (getActivity().isFinishing()) {
			return true;
		}
		// A drop over the selected delete strip stops a talk on that window, clears the cell,
		// saves memory and stops its playback if it was the playback window.
		if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
			if (mTalkIndex == winIndex) {
				stopTalk(true);
			}
			mPreviewManager.showNormal(winIndex, "");
			mPreviewManager.saveMemoryPreview(false);
			dismissPopWindow(mDeleteWindow);

			if (mPreviewManager.isPlayback()) {
				if (mPreviewManager.getPlaybackIndex() == winIndex)
					mPreviewManager.stopPlayback(winIndex, false);
			}
			//如果包含“图像截图”,“关闭窗口”,"全字符叠加","报警"等弹出框，清楚图标
			if(mCurrentMenuView!=null){
				clearPreMenuIcon();
				showSecondHomePanel();
			}
			
			return true;
		} else {
			// Any other drop just closes the delete strip.
			dismissPopWindow(mDeleteWindow);
			return false;
		}

	}

	/**
	 * The strip is selected while the pointer is within its height of the play window's top; e.g.
	 * top 200 and strip height 120 select for y up to 320.
	 */
	@Override
	public void onMovingWindow(int winIndex, float ponitX, float pointY) {
		if (mDeleteWindow.isShowing()) {
			int[] playWindowPosition = new int[2];
			mPlayWindow.getLocationOnScreen(playWindowPosition);
			if (pointY <= playWindowPosition[1]
					+ mDeleteWindow.getContentView().getHeight()) {
				mDeleteWindow.getContentView().setSelected(true);
			} else {
				mDeleteWindow.getContentView().setSelected(false);
			}
		}
	}

	/**
	 * A failed snapshot shows its error code as a toast.
	 */
	@Override
	public void onSnapResult(boolean success, int errorCode) {
		if (!success) {
			showToast(errorCode);
		}

	}

	/**
	 * Opening channels shows the close-all icon on the memory switch and saves the preview memory.
	 */
	@Override
	public void onOpenEvent() {
		mMemorySwitch.setImageResource(R.drawable.livepreview_softkey_closeall_n);
		mPreviewManager.saveMemoryPreview(false);
		setPageTips();
	}

	/**
	 * Shows a popup centred on the button and just above container, then slides its triangle so it
	 * points at the button even when the popup is pushed aside.
	 */
	public void showAsPullUp(PopupWindow popupWindow, View parent,
			View container, int xOff, int yOff) {
		parent.setSelected(true);
		View v = popupWindow.getContentView().findViewById(R.id.poptriangle);
		// Triangle size from the drawable's intrinsic size.
		int[] all = getImageSize(R.drawable.livepreview_body_poptriangle_bg);
		int windowWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();

		int[] location = new int[2];
		int[] btnLocation = new int[2];
		parent.getLocationOnScreen(btnLocation);
		int[] arr = new int[2];
		container.getLocationOnScreen(arr);
		// location[0] is the button centre; e.g. a button at x 300 and width 100 gives 350.
		location[0] = btnLocation[0] + parent.getWidth() / 2;
		location[1] = arr[1];
		// 设置位置
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
				location[0] + xOff,
				(location[1] - popupWindow.getHeight() + yOff));

		// set it to triangle
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// With popup width 400 and triangle 30: a centre at 100 is left of 200, giving margin 100
		// - 15 = 85; a centre at 350 on a 1080 screen gives 200 - 15 = 185.
		if (location[0] < popupWindow.getWidth() / 2) {
			// 左边越界了
			lp.leftMargin = location[0] - all[0] / 2;
		} else if (windowWidth - location[0] < popupWindow.getWidth() / 2) {
			// 右边越界了
			lp.leftMargin = (popupWindow.getWidth()
					- (windowWidth - location[0]) - all[0] / 2);
		} else {
			// 没超出边界
			lp.leftMargin = popupWindow.getWidth() / 2 - all[0] / 2;
		}
		v.setLayoutParams(lp);
	}

	/**
	 * A split change repaints the page for the new cell count and refreshes the tips.
	 */
	@Override
	public void onSplitNumber(int newNum, int page, int windowIndex, int type) {
		initWindowComponent(newNum, page);

		setPageTips();
	}

	/**
	 * Syncs the play button, records the selection, then ignores callbacks caused by a resize.
	 */
	@Override
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
		
		if(mPreviewManager.isStreamPlaying()){
			onChangePlayBtnState(true);
		}else{
			onChangePlayBtnState(false);
		}
		
		LogHelper.d("LivePreviewFragment", "onSelectWinIndexChange:newWinIndex:" + newWinIndex
                + ",oldWinIndex:" + oldWinIndex, null);
        mCurrentIndex = newWinIndex;
        // The flag is consumed here, so it covers exactly one callback after a maximize or resume.
        if(mIsBecomeMaxOrMin){
            // 如果是最大最小化引发了此回调，那么就不做处理
            mIsBecomeMaxOrMin = false;
            return;
        }
        // Tapping the already selected window shows or hides the landscape menu.
        if(newWinIndex == oldWinIndex) {
            showOrHideHorMenu();
        }else {
            if(!mIsPortrait) {
                if(mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    resetHideHorMenu();
                }
            }
            // A new selection reapplies the playback menu state, closes an open panel and moves
            // audio to the new window.
            changeMenuState(mPreviewManager.isPlayback(), newWinIndex);

			//如果包含“图像截图”,“关闭窗口”,"全字符叠加","报警"等弹出框，清楚图标
			if(mCurrentMenuView!=null){
				clearPreMenuIcon();
				showSecondHomePanel();
			}
			mPreviewManager.playWindowAudio(newWinIndex);
        }
	}

	/**
	 * Later starts resume the current page through a posted play call.
	 */
	@Override
	public void onStart() {
		LogHelper.d("LivePreviewFragment", this.toString() + ":onStart", null);
		if (mIsFirst) {
			mIsFirst = false;
		} else {
			mHandler.post(new Runnable() {
				public void run() {
					mPlayWindow.playCurPageAsync();
				}
			});
		}

		super.onStart();

	}

	/**
	 * Stopping ends the snapshot timer, talk, panels and playback, and stops the current page;
	 * onStart plays it again.
	 */
	@Override
	public void onStop() {

		super.onStop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onStop", null);
		mPreviewManager.stopSnapshotTimer();
		stopTalk(true);
		clearSecondPanel(false);
		showSecondHomePanel();
		mPreviewManager.stopPlayback(
				mPreviewManager.getPlaybackIndex(), true);
		mPlayWindow.stopCurPageAsync();
		onChangePlayBtnState(false);
		
	}

	@Override
	public void onResume() {
		LogHelper.d("LivePreviewFragment", this.toString() + ":onResume", null);
		super.onResume();
		// Resuming tells the manager the device list is not shown.
		mPreviewManager.setShowDevList(false);

	}

	/**
	 * Ignored while hidden. Success marks the talk running and flashes button 1 of the talk
	 * window; failure clears the talk ids and shows an error.
	 */
	@Override
	public void onStartTalkResult(int result, int talkIndex, int talkDeviceId,
			TalkOutParam talkParam) {
		if (!isVisible()) {
			return;
		}
		LogHelper.d("door", "onStartTalkResult:" + result, null);
		dismissProgressDialog();
		if (result == 0) {
			mIsTalking = true;

			mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
			mMenuHorTalk.setSelected(true);
			// Index -1 is a device talk, so an earlier window flash is stopped instead of starting
			// a new one.
			if (talkIndex == -1) {
				if (mTalkIndex != -1) {
					mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1,
							FlashMode.Normal);
				}
			} else {
				PreviewWindowCell previewWinCell = mPreviewManager
						.getWinCell(talkIndex);
				if (previewWinCell != null) {
					previewWinCell.setTalking(true);
					mPlayWindow.startToolbarBtnFlash(talkIndex, 1,
							FlashMode.Normal);
				}
			}

			mTalkIndex = talkIndex;
			mTalkDeviceId = talkDeviceId;
		} else {
			mIsTalking = false;
			mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
			mMenuHorTalk.setSelected(false);

			if (mTalkIndex != -1) {
				mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, FlashMode.Normal);
			}
			// Result -3 takes its text from getError; other failures use getTalkError.
			if (result == -3) {
				showToast(ErrorHelper.getError(talkParam.errorCode,
						mActivity));
			} else {
				showToast(ErrorHelper.getTalkError(talkParam.errorCode,
						mActivity));
			}
			mTalkIndex = -1;
			mTalkDeviceId = -1;
		}
	}

	/**
	 * Ignored while hidden. Success clears talk state and flashing and reopens audio if the sound
	 * button asked; other results only close the dialog.
	 */
	@Override
	public void onStopTalkResult(int result) {
		if (!isVisible()) {
			return;
		}
		LogHelper.d("door", "onStopTalkResult:" + result, null);

		dismissProgressDialog();
		if (result == 0) {
			mIsTalking = false;
			mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
			mMenuHorTalk.setSelected(false);

			if (mTalkIndex != -1) {
				PreviewWindowCell previewWinCell = mPreviewManager
						.getWinCell(mTalkIndex);
				if (previewWinCell != null) {
					previewWinCell.setTalking(false);
					mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1,
							FlashMode.Normal);
				}
			}
			mTalkIndex = -1;
			mTalkDeviceId = -1;
			if (mIsOpenAudio) {
				mPreviewManager
						.toggleAudio(mPlayWindow.getSelectedWindowIndex());
				mIsOpenAudio = false;
			}

		}
	}

	/**
	 * Callback indexes of 10000 or more belong to playback players; toRealWindow maps them to the
	 * window. Error 1 means success.
	 */
	@Override
	public void onPlayerResult(final int callbackIndex, int error, int playMode) {
		final int winIndex = mPreviewManager.toRealWindow(callbackIndex);
		LogHelper.d("LivePreviewFragment", "" + winIndex + "type=" + playMode, null);
		int selectIndex = mPlayWindow.getSelectedWindowIndex();
		// playMode 1 stops a talk on that window and, for a playback player, stops playback and
		// switches back to live; the rest of the method still runs.
		if (playMode == 1) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mTalkIndex == winIndex) {
						stopTalk(true);
					}
					if (callbackIndex >= 10000
							&& mPreviewManager.isPlayback()) {
						mPreviewManager.stopPlayback(winIndex,
								false);
						mPlayWindow.switchPlayer(winIndex, false);
					}
					mPlayWindow.stopToolbarBtnFlash(winIndex, 0,
							FlashMode.Normal);
				}
			});

		}

		DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
				.getCamera(winIndex);

		// No camera posts 103 with the error text; an unknown channel or device posts 103 with the
		// not-exist text.
		if (camera == null) {
			postHandle(winIndex, ErrorHelper.getError(error, getActivity()),
					103, error);
		} else {
			int deviceId = Integer.valueOf(camera.loginParam.deviceID);
			ChannelInfo channel = mPreviewManager.getChannelInfo(camera);
			Device device = DeviceManager.instance().getDeviceByID(deviceId);

			if (channel == null || device == null) {
				postHandle(winIndex, getString(R.string.push_chn_not_exist),
						103, error);
			} else {
				String title = device.getDeviceName() + "-"
						+ channel.getName();
				// 判断是否在当前页面
				if (!mPreviewManager.isCellInCurrentPage(winIndex)) {
					// Cells off the current page have no success path: the result goes out as
					// PLAYBACK_FAIL for playback players and as 103 otherwise.
					if (callbackIndex >= 10000) {
						postHandle(winIndex,
								ErrorHelper.getError(error, getActivity()),
								title, PLAYBACK_FAIL, error);

					} else {
						postHandle(winIndex,
								ErrorHelper.getError(error, getActivity())
										+ " - " + title, 103, error);
					}

				} else {
					// 在当前页
					if (callbackIndex >= 10000) {
						// A playback player reporting while playback is off switches the window to
						// playback and starts it on the UI thread.
						if (!mPreviewManager.isPlayback()) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Camera camera = mPlayWindow
											.getCamera(winIndex);
									if (camera != null
											&& (camera instanceof DirectPBCamera)) {
										mPlayWindow.switchPlayer(winIndex,
												true);
										mPlayWindow.playAsync(winIndex);
									}

								}
							});
						} else {
							// A playback success with playMode 0 marks the cell as playback, moves
							// audio to it if selected, and posts PLAYBACK_SUCCUSS.
							if (error == 1) {
								// 回放播放成功后，记录当前是回放状态
								if (playMode == 0) {
									mPreviewManager.getWinCell(winIndex)
											.setPlayBack(true);
									if (selectIndex == winIndex) {
										mPreviewManager.playWindowAudio(winIndex);
									}
									LogHelper.d("playback", "", null);
									postHandle(winIndex, title,
											PLAYBACK_SUCCUSS, error);
								}
							} else {
								// Error -2147483624 triggers one retry with the other stream type,
								// guarded by mIsSecPlaybackReq.
								if (error == -2147483624
										&& !mIsSecPlaybackReq) {
									mIsSecPlaybackReq = true;
									DirectPBCamera dpc = (DirectPBCamera) mPlayWindow
											.getCamera(winIndex);
									LogHelper.d("playback",
											"", null);
									// Type 1 becomes 2 and any other becomes 1; the camera is
									// re-added as brother 10000 and played again.
									dpc.setStreamType(dpc.getStreamType() == 1 ? 2
											: 1);
									mPlayWindow.switchPlayer(winIndex, false);
									mPlayWindow.addBrotherCamera(winIndex,
											10000, dpc);
									mPlayWindow.switchPlayer(winIndex, false);
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mPlayWindow.playAsync(winIndex);

										}
									});
								} else {
									// Any other playback error, or a second failure, posts
									// PLAYBACK_FAIL.
									postHandle(winIndex,
											ErrorHelper.getError(error,
													getActivity()), title,
											PLAYBACK_FAIL, error);
								}

							}
						}
					} else {
						// 预览
						if (error == 1) {
							// Live success with playMode 0 posts 102 after moving audio to the
							// window if selected; error 1 with another playMode posts nothing.
							if (playMode == 0) {
								if (selectIndex == winIndex) {
									mPreviewManager.playWindowAudio(winIndex);
								}
								postHandle(winIndex, title, 102,
										error);
							}
						} else {
							postHandle(winIndex,
									ErrorHelper.getError(error, getActivity())+ " - " + title,103, error);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPlayerTime(int playIndex, Time realTime) {
	}

	@Override
	public void onQueryReordFaild(int realIndex, int error) {
	}

	/**
	 * Zoom in sends command 5 and zoom out command 4 at mPTZStep.
	 */
	@Override
	public void onPTZZoomEnd(int winIndex, ZoomType zoomtype) {
		if (zoomtype == ZoomType.ZOOM_IN) {
			mPreviewManager.ptzControlAsync(winIndex, 5,
					(byte) 0, (byte) mPTZStep);
		} else if (zoomtype == ZoomType.ZOOM_OUT) {
			mPreviewManager.ptzControlAsync(winIndex, 4,
					(byte) 0, (byte) mPTZStep);
		} 
	}
	

	@Override
	public void onPTZZoomBegin(int winIndex) {
		

	}

	/**
	 * Plays a non-empty group: a running talk stops and an open panel closes first.
	 */
	@Override
	public void onPlayGroup(GroupInfo group) {
		if (group.getChannelIds().size() > 0) {
			if (mIsTalking) {
				showProgressDialog(R.string.common_msg_wait, false);
				stopTalk(true);
			}
			
			//如果包含“图像截图”,“关闭窗口”,"全字符叠加","报警"等弹出框，清楚图标
			if(mCurrentMenuView!=null){
				clearSecondPanel(true);
				showSecondHomePanel();
			}
			mPreviewManager.playCameraIds(group.getChannelIds());
		}
	}

	/**
	 * Reason 0 shows the finished text, any other the storage-full text, through message 106.
	 */
	@Override
	public void onRecordStop(int winIndex, int reason) {
		int realIndex = mPreviewManager.toRealWindow(winIndex);
		String errorInfo = getString(R.string.pb_record_finish);
		if (reason == 0) {
			errorInfo = getString(R.string.pb_record_finish);
		} else {
			errorInfo = getString(R.string.common_msg_sdcard_full);
		}
		postHandle(realIndex, errorInfo, 106);
	}

	@Override
	public void onPlaySpeedChanged(int winIndex, float speedValue) {
	}

	@Override
	public void onPlayStatusChanged(int winIndex, int state) {

	}

    /**
     * Refresh on a cell replays it asynchronously.
     */
    @Override
    public void onReflash(int winIndex) {
        mPlayWindow.playAsync(winIndex);
    }
	
	/**
	 * Touch listener for a PTZ command: press sends it with false, release, outside or cancel
	 * sends it with true.
	 */
	private class CloudClickListener implements View.OnTouchListener{
		private int mCommand;
		private Thread mPTZThread;
		public CloudClickListener(int command) {
			mCommand = command;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The selected window is read on each touch, so a command follows the current
			// selection.
			int curChn = mPlayWindow.getSelectedWindowIndex();
			switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
            	LogHelper.d("cloud", "ACTION_DOWN", null);
        		mPreviewManager.ptzControl(curChn, mCommand, (byte)0, (byte)mPTZStep, false);
                break;
            case MotionEvent.ACTION_MOVE:
            	LogHelper.d("cloud", "ACTION_MOVE", null);
        		break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
        	case MotionEvent.ACTION_CANCEL:
            	LogHelper.d("cloud", "ACTION_UP", null);
        		mPreviewManager.ptzControl(curChn, mCommand, (byte)0, (byte)mPTZStep, true);
                break;
            }
			// Returning false lets the view's other touch handling run.
			return false;
		}	
	}
	/**
	 * Attaches the shared control view once and points its plus and minus at the command pair for
	 * the mode.
	 */
	private class ShowCloudControlListener implements View.OnClickListener{
		private View cloudContralView;
		private ImageView plus;
		private ImageView minus;
		private RelativeLayout.LayoutParams params;
		private int upType;
		private int downType;
		private int upResource;
		private int downResource;
		public ShowCloudControlListener(View v, int mode) {
			cloudContralView = v;
			plus = (ImageView) cloudContralView.findViewById(R.id.child_plus);
			minus = (ImageView) cloudContralView.findViewById(R.id.child_minus);
			params = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The view is brought to the front when the listener is built, not when it is shown.
			cloudContralView.bringToFront();
			switch(mode){
			case PTZ_ZOOM:/* 数字变倍 */
				upType = 4;
				downType = 5;
				upResource = R.drawable.ptz_enlarge_big;
				downResource = R.drawable.ptz_enlarge_narrow;
				break;
			case PTZ_FOCUS:/* 焦距 */
				upType = 6;
				downType = 7;
				upResource = R.drawable.ptz_focus_big;
				downResource = R.drawable.ptz_focus_narrow;
				break;
			case PTZ_APERTURE:/* 光圈 */
				upType = 8;
				downType = 9;
				upResource = R.drawable.ptz_aperture_big;
				downResource = R.drawable.ptz_aperture_narrow;
				break;
			}
		}
		@Override
		public void onClick(View view) {
			// The layout params are built for the orientation current at the first attach.
			if (!(Boolean) cloudContralView.getTag()) {
				int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
				if (mIsPortrait) {
					int bottomMargin = padding + LivePreviewManager.TEXTHEIGHT;
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.setMargins(params.leftMargin, params.topMargin, padding, bottomMargin);
				} else {
					int bottomMargin = padding + mWidthMenu.getHeight();
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.setMargins(params.leftMargin, params.topMargin, padding, bottomMargin);
				}
				((RelativeLayout) mPlayWindow.getParent())
						.addView(cloudContralView, params);
				cloudContralView.setTag(true);
			}
			// Listeners and icons are replaced on each click, so one view serves zoom, aperture
			// and focus.
			plus.setOnTouchListener(new CloudClickListener(upType));
			plus.setBackgroundResource(upResource);
			minus.setOnTouchListener(new CloudClickListener(downType));
			minus.setBackgroundResource(downResource);
		}
	}
	
	/**
	 * Opens the frame setting popup for HD (2) or SD (3) on the selected camera, using a new
	 * FreamSettingView per click.
	 */
	class GetStreamCnfigListener implements View.OnClickListener {

		private int subType;
		
		public GetStreamCnfigListener(int subtype) {
			super();
			this.subType = subtype;
		}

		public void onClick(View v) {
			int curChn = mPlayWindow.getSelectedWindowIndex();
			if (!mPlayWindow.isStreamPlayed(curChn)) {
				return;
			}
			View view = mStreamSettingView.getContentView();
			final DirectBaseCamera mCurrentCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
			int type = Integer.valueOf(mCurrentCamera.getLoginParam().deviceID);
			int channel = mCurrentCamera.getChannel();
			Device dev = DeviceManager.instance().getDeviceByID(type);
			// Nothing opens when the device is unknown or the channel is negative.
			if (dev == null || channel < 0) {
			  return;
			}
			final FreamSettingView mFreamSettingView = new FreamSettingView(mActivity, dev, channel, subType, view);
			mFreamSettingView.setCallback(new FreamSettingView.FrameSettingCallback() {

				@Override
				public void onSetConfigResult(int code) {
					if (code == 0) {
						showToast(R.string.common_msg_save_cfg_success);
					} else {
						showToast(R.string.common_msg_save_cfg_failed);
					}
				}

				@Override
				public void onGetConfigResult(int code) {
					showToast(R.string.common_msg_get_cfg_failed);
				}
			});
			mFreamSettingView.getEncodeInfo();
			if (subType == 2){
				
			}else{
				
			}
			
			mStreamSettingView.showAtLocation(mPlayWindow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The setting view's callback is cleared on dismiss so it no longer reports.
			mStreamSettingView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					mFreamSettingView.setCallback(null);
				}
			});
		}
	}

	/**
	 * Switches between stream types 2 and 3; during recording a confirmation must be accepted,
	 * then recording stops before the switch.
	 */
	class ChangeStreamRateListener implements View.OnClickListener {
		private int subType;

		public ChangeStreamRateListener(int stype) {
			subType = stype;
		}

		@Override
		public void onClick(final View v) {
			final int curChn = mPlayWindow.getSelectedWindowIndex();
			if (!mPreviewManager.isStreamPlaying()) {
				return;
			}
			// While recording, a missing camera or an unchanged type ends here without a dialog.
			if (mPreviewManager.isSelectedRecording()) {
				final DirectBaseCamera mCurrentCamera = (DirectBaseCamera) mPlayWindow
						.getCamera(curChn);
				if (mCurrentCamera == null ||mCurrentCamera.getStreamType() == subType) {
					return;
				}
				new AlertDialog.Builder(mActivity)
						.setMessage(R.string.preview_recoding)
						.setTitle(R.string.common_msg_title)
						.setCancelable(false)
						.setPositiveButton(R.string.common_confirm,
								new DialogInterface.OnClickListener() {
							
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mActivity
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// Recording on the window stops before
														// changeStreamType restarts the stream.
														mPreviewManager
																.stopRecord(
																		curChn,
																		2);
														changeStreamType(
																curChn,
																subType, v);
													}

												});
									}
									
								}).setNegativeButton(R.string.common_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				changeStreamType(curChn, subType, v);
			}
		}
	};
	
	/**
	 * 流畅优先，均衡， 实时优先
	 * 
	 */
	class NetAdaptClickListener implements View.OnClickListener
	{
		/**
		 * Same policy calls as initNetAdaptView: normal 0, smooth 1, real time 2, each on a new
		 * thread reporting through NETADAPT_SETTING.
		 */
		public void onClick(View view)
		{
			int curChn = mPlayWindow.getSelectedWindowIndex();
			if (!mPlayWindow.isStreamPlayed(curChn)) {
				return;
			}
			switch (view.getId())
			{
			case R.id.livepreview_normal_btn:
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						/* 切换为均衡模式 */
						long playerHandle = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 255, 0, 3000, 0);
						Message msg = mHandler.obtainMessage();
						msg.what = NETADAPT_SETTING;
						msg.obj = playerHandle;
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			case R.id.livepreview_smooth_btn:
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						/* 切换为流畅优先模式 */
						long playerHandle = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 255, 1, 3000, 0);
						Message msg = mHandler.obtainMessage();
						msg.what = NETADAPT_SETTING;
						msg.obj = playerHandle;
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			case R.id.livepreview_time_btn:
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						/* 切换实时优先模式 */
						long playerHandle = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 255, 2, 3000, 0);
						Message msg = mHandler.obtainMessage();
						msg.what = NETADAPT_SETTING;
						msg.obj = playerHandle;
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			}
		}
	}

	/**
	 * Attaches the colour control view once and binds plus and minus to the colour type.
	 */
	private class ShowColorControlListener implements View.OnClickListener {
		private int controlType;
		private View colorContralView;
		private ImageView child_plus;
		private ImageView child_minus;
		private RelativeLayout.LayoutParams params;
		private int upResource;
		private int downResource;

		public ShowColorControlListener(View v, int type) {
			colorContralView = v;
			controlType = type;
			child_plus = (ImageView) colorContralView
					.findViewById(R.id.child_plus);
			child_minus = (ImageView) colorContralView
					.findViewById(R.id.child_minus);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Brought to the front when the listener is built.
			colorContralView.bringToFront();
			switch (controlType) {
			case COLOR_BRIGHTNESS:/* 亮度 */
				upResource = R.drawable.contrast_brightness_big;
				downResource = R.drawable.contrast_brightness_reduce;
				break;
			case COLOR_CONTRAST:/* 对比度 */
				upResource = R.drawable.contrast_contrast_big;
				downResource = R.drawable.contrast_contrast_reduce;
				break;
			case COLOR_CHROMA:/* 色度 */
				upResource = R.drawable.contrast_chroma_big;
				downResource = R.drawable.contrast_chroma_reduce;
				break;
			case COLOR_SATURATION:/* 饱和度 */
				upResource = R.drawable.contrast_saturation_big;
				downResource = R.drawable.contrast_saturation_reduce;
				break;
			}
		}

		@Override
		public void onClick(View view) {
			if (!(Boolean) colorContralView.getTag()) {
				int padding = getResources().getDimensionPixelOffset(
						R.dimen.control_view_padding);
				if (mIsPortrait) {
					int bottomMargin = padding + LivePreviewManager.TEXTHEIGHT;
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					params.setMargins(params.leftMargin, params.topMargin,
							padding, bottomMargin);
				} else {
					int bottomMargin = padding + mWidthMenu.getHeight();
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					params.setMargins(params.leftMargin, params.topMargin,
							padding, bottomMargin);
				}
				((RelativeLayout) mPlayWindow.getParent())
						.addView(colorContralView, params);
				colorContralView.setTag(true);
			}

			// Made visible on each click, since setConfiguration hides it in landscape.
			colorContralView.setVisibility(View.VISIBLE);

			child_plus.setOnClickListener(new ColorClickListener(controlType,
					true));
			child_plus.setBackgroundResource(upResource);
			child_minus.setOnClickListener(new ColorClickListener(controlType,
					false));
			child_minus.setBackgroundResource(downResource);
		}
	}

	/**
	 * Changes one value of the window's cached colour by 10 and sends it; the reply comes through
	 * onSetColorConfig.
	 */
	private class ColorClickListener implements View.OnClickListener {
		int controlType;
		boolean add;

		public ColorClickListener(int type, boolean increase) {
			controlType = type;
			add = increase;
		}

		@Override
		public void onClick(View view) {
			int curChn = mPlayWindow.getSelectedWindowIndex();

			// Stops on a missing module or a window that has not played.
			if (mColors[curChn] == null) {
				return;
			}
			if (!mPlayWindow.isStreamPlayed(curChn)) {
				return;
			}
			// The progress dialog is shown before the config is sent; COLOR_RESET returns after reset
			// without calling setColorConfig.
			showProgressDialog(R.string.common_msg_wait, false);
			AV_CFG_VideoColor vc = mColors[curChn].getVideoColor();
			switch (controlType) {
			case COLOR_BRIGHTNESS:
				vc.nBrightness = getProgress(vc.nBrightness, add);
				break;
			case COLOR_CONTRAST:
				vc.nContrast = getProgress(vc.nContrast, add);
				break;
			case COLOR_CHROMA:
				vc.nHue = getProgress(vc.nHue, add);
				break;
			case COLOR_SATURATION:
				vc.nSaturation = getProgress(vc.nSaturation, add);
				break;
			case COLOR_RESET:
				// Reset goes through the module, without the setColorConfig call below.
				mColors[curChn].resert();
				return;
			}
			// Sends the whole changed colour config; onSetColorConfig closes the dialog and shows
			// code 20004 on failure.
			mColors[curChn].setColorConfig();
		}
	}

	/** The width and height of a drawable as it is drawn. */
	private int[] getImageSize(int resId) {
		android.graphics.drawable.Drawable drawable = getResources().getDrawable(resId);
		// Intrinsic sizes are -1 for drawables that have none.
		return new int[] { drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() };
	}
}

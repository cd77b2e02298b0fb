package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playcontrol.CustomPolicy;
import com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Channel;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack,
        TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack,
        ConfigManager.ConfigCallback
{

    /**
     * 直播播放区域
     */
    private PlayWindow mPlayWindow;
    private Activity mActivity;
    private boolean mIsPortrait = true;
    private boolean mIsTalking = false;
    private boolean mIsOpenDialog = false;
    private boolean mIsOpenAudio = false;

    /**
     * Static, so the chosen split count outlives this fragment and is reused by the next one built
     * in the same process.
     */
    private static int mWindowNum = 4;

    private View mSixteenSplit;
    private View mNineSplit;
    private View mFourSplit;
    private RelativeLayout mFunctionLayout;
    private RelativeLayout mParentFunctionLayout;
    private View mMenuSecondStream;
    private View mMenuSecondSplit;
    private View mMenuSecondColor;
    private LinearLayout mWidthMenu;
    private ImageView mMenuHorStart;

    private ImageView mMenuSplit4;
    private ImageView mMenuSplit9;
    private ImageView mMenuSplit16;

    private LinearLayout mStreamHD;
    private LinearLayout mStreamSD;

    private View mContralView;
    private View mRotateControlView;
    private View mRotateControlHorView;

    private RelativeLayout mHeightScreenMenu;
    private ImageView mHomeStart;

    private PopupWindow mPopSplitView;
    private PopupWindow mStreamSettingView;
    private PopupWindow mMenuSecondFavorite;

    private RelativeLayout mTitleLayout;
    private ImageView mRightButton;

    private AlarmPopWindow mAlarmPopwindow;

    private LivePreviewManager mPreviewManager;
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox = false;
    private boolean mIsVTOPushEvent = false;

    private Animation mShowHorMenuAnimation;

    private View mRootView;
    private ImageView mCurrentMenuView;
    private PopupWindow mPopNetAdaptView;
    private RelativeLayout mPlayWindowParent;
    private int mConfigType;

    private void initNetAdaptView()
    {
        View view = View.inflate(mActivity, R.layout.preview_choose_netadapt_layout, null);

        mPopNetAdaptView = new PopupWindow(view, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width),
                getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
        // A background drawable is set so the outside-touch and focus settings below actually
        // close the popup on a tap outside it.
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
                        // Runs off the UI thread. Only the third argument differs between the
                        // three buttons (0 normal, 2 real time, 1 smooth); the 255, 3000 and 0L
                        // arguments are shared by all three and should change together.
                        long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(),
                                255, 0, 3000, 0L);
                        // The result goes back to the handler as message 1004 so the progress
                        // dialog shown on click can be closed on the UI thread; this thread must
                        // not touch views itself.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1004;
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
                        msg.what = 1004;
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
                        msg.what = 1004;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    private void initPlayView(View parent)
    {
        mPlayWindowParent = (RelativeLayout) parent.findViewById(R.id.playwindow_parent);

        mPlayWindow = (PlayWindow) parent.findViewById(R.id.playwindow);

        // Push-event and alarm-box entry points show one stream, so they get a single-cell window;
        // only the normal preview uses the remembered split count in mWindowNum, up to 16 cells.
        if (mIsPushEvent)
        {
            mPlayWindow.init(1, 1, 0);
            // Freeze mode is turned on only for the push-event entry, not for the alarm-box cases.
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
            mPlayWindow.init(16, mWindowNum, 0);
        }
        // The manager is wired as listener and given the window and handler before any playback
        // starts, since its callbacks post to mHandler.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPlayWindow.setPlayerEventListener(mPreviewManager);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        // The first cell is selected so later calls to getSelectedWindowIndex have a valid cell to
        // work on.
        mPlayWindow.setCellSelected(0);
        mPreviewManager.setPlayWindow(mPlayWindow);
        mPreviewManager.setHandler(mHandler);
    }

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

    private void initSecondPanel(View parent)
    {
        mParentFunctionLayout = (RelativeLayout) parent.findViewById(R.id.parent_fuction_layout);
        mFunctionLayout = (RelativeLayout) parent.findViewById(R.id.function_layout);

        mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
        // The tag records whether this control view has been added to the play window's parent;
        // onAddFocusControlView reads it as a Boolean, so it must be set before that runs.
        mContralView.setTag(false);

        // The panel set-up calls below only look up and wire views; the order matters only where
        // one method relies on a field another assigns.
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

    private void initStreamPanel(View parent)
    {
        mMenuSecondStream = parent.findViewById(R.id.menu_second_stream);

        mStreamHD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_hd);
        mStreamSD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_sd);

        LinearLayout mStreamHDEdit = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_hd_edit);
        LinearLayout mStreamSDEdit = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_sd_edit);

        // The numbers 2 and 3 identify the HD and SD streams for both switching and editing; the
        // two listener pairs must use the same values.
        mStreamHD.setOnClickListener(new ChangeStreamRateListener(2));
        mStreamSD.setOnClickListener(new ChangeStreamRateListener(3));

        View view = View.inflate(mActivity, R.layout.fream_setting, null);
        // Full width, wrapping its content in height; outside touches close it.
        mStreamSettingView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mStreamSettingView.setOutsideTouchable(true);
        mStreamSettingView.setBackgroundDrawable(new BitmapDrawable());
        mStreamHDEdit.setOnClickListener(new GetStreamCnfigListener(2));
        mStreamSDEdit.setOnClickListener(new GetStreamCnfigListener(3));
    }

    private void initTitle(View parent)
    {
        mTitleLayout = (RelativeLayout) parent.findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) parent.findViewById(R.id.title_center);
        title.setText(R.string.fun_preview);

        // 左侧的返回键
        ImageView titleBack = (ImageView) parent.findViewById(R.id.title_left_image);
        titleBack.setVisibility(View.VISIBLE);

        // In alarm-box mode the back button gets a different image and returns to the part edit
        // screen; it does not open the main menu.
        if(mIsAlarmBox){
            titleBack.setBackgroundResource(R.drawable.title_manage_back_btn);
        }

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UIUtility.isFastDoubleClick()){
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
        // The menu button stays hidden in alarm-box mode, so multi-channel opening is only offered
        // in normal preview.
        if(mIsAlarmBox){
            mRightButton.setVisibility(View.INVISIBLE);
        } else {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UIUtility.isFastDoubleClick()){
                        openDeviceList("multiopen"); //点击右侧的Menu键打开预览通道树，开启多个通道预览
                    }
                }
            });
        }
    }

    private void initViewElement(View parent)
    {
        // 初始化标题栏
        initTitle(parent);
        // 初始化引导界面
        initGuidView(parent);
        // 初始化预览主界面
        initPlayView(parent);
        // Runs after initPlayView so the play window exists, and before the menus, which take
        // mPlayWindow and mPreviewManager as set up.
        initDeletePopWindow();
        // 初始化预览底边的Menu菜单
        initMenu(parent);
        initSecondPanel(parent);
        initLandscapeView(parent);
        // Layout sizing comes last because it depends on the views built above.
        setConfiguration();
        setCenterBarHeight();
    }

    private boolean isShowVTOFun()
    {
        // Needs both the OEM switch set to the text "true" and a VTO push entry.
        return OEMConfig.instance().getEnableVTO().equals("true")&&mIsVTOPushEvent;
    }
    
    private void onAddFocusControlView(View view)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView plus = (ImageView) view.findViewById(R.id.child_plus);
        ImageView minus = (ImageView) view.findViewById(R.id.child_minus);
        // The view is added to the play window's parent only the first time; after that only the
        // plus and minus listeners are set again.
        if ((Boolean) view.getTag() == false)
        {
            int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
            if (mIsPortrait)
            {
                // In portrait the control sits above the text strip at the bottom of the play
                // area; in landscape it sits above the horizontal menu. The horizontal menu's
                // height is 0 until it has been laid out.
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
            view.setTag(true);
        }
        // Codes 6 and 7 are the focus-in and focus-out commands given to CloudClickListener, with
        // plus mapped to 6 and minus to 7.
        plus.setOnTouchListener(new CloudClickListener(6));
        plus.setBackgroundResource(R.drawable.ptz_focus_big);
        minus.setOnTouchListener(new CloudClickListener(7));
        minus.setBackgroundResource(R.drawable.ptz_focus_narrow);

    }

    private void onAddGroupClick()
    {
        int wnd = mPlayWindow.getSelectedWindowIndex();
        DirectBaseCamera mCamera = (DirectBaseCamera) mPlayWindow.getCamera(wnd);
        if (mCamera != null)
        {
            Channel channel = mPreviewManager.cameraToChannel(mCamera);
            if (channel != null)
            {
                // mIsOpenDialog stops a second dialog opening while one is showing; it must be
                // cleared when the dialog result comes back.
                if (!mIsOpenDialog)
                {
                    Intent groupDialog = new Intent();
                    groupDialog.putExtra("type", 5);
                    groupDialog.putExtra("channel_id", channel.getId());
                    groupDialog.setClass(mActivity, DialogActivity.class);
                    // Request code 5 matches the "type" extra and identifies this result in
                    // onActivityResult.
                    startActivityForResult(groupDialog, 5);
                    mIsOpenDialog = true;
                }
            }
        }
    }

    private void onAlarmOutClick(View view)
    {
        int wnd = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.getCamera(wnd) != null)
        {
            if (!mIsOpenDialog)
            {
                showProgressDialog(R.string.common_msg_get_cfg, false);
                view.setSelected(true);
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                // The device id is stored as text in the login params. A non-numeric value throws
                // NumberFormatException here.
                int deviceId = Integer.valueOf(camera.loginParam.deviceID);
                mAlarmPopwindow.setDeviceId(deviceId);
                int width, height, xoff, yoff;
                if (mIsPortrait)
                {
                    width = mPlayWindow.getWidth();
                    height = UIUtility.dip2px(mActivity, 144.0F);
                    xoff = 0;
                    // A negative y offset puts the popup above the anchor, lifting it by its own
                    // height plus the bottom menu's height. For example, 144dp at density 2 gives
                    // 288px; with a 100px menu the offset is -388.
                    yoff = -(height + mHeightScreenMenu.getHeight());
                }
                else
                {
                    // In landscape the popup width is taken from the play window's height, and
                    // xoff centers it. For example, with a root width of 1920 and a width of 1080,
                    // xoff is 420.
                    width = mPlayWindow.getHeight();
                    height = UIUtility.dip2px(mActivity, 144.0F);
                    xoff = (mRootView.getWidth() - width) / 2;
                    yoff = -(height + mWidthMenu.getHeight());
                }
                mAlarmPopwindow.showPopWindow(mRootView, width, height, xoff, yoff);
                // Keeps the landscape menu from auto-hiding while the popup is open.
                stopHideHorMenu();
                mIsOpenDialog = true;
            }
        }
    }

    private void onAudioClick()
    {
        boolean playing = mPreviewManager.isPlaying();
        if (playing)
        {
            // Talk and listen use the audio path one at a time. Stopping talk marks audio as
            // wanted so it can be reopened after talk ends, and the audio is not toggled directly
            // here.
            if (mIsTalking)
            {
                stopTalk(true);
                mIsOpenAudio = true;
            }
            else
            {
                mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
            }
        }
    }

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

    private void onExitAllMode(boolean isClick)
    {
        // Portrait resets the bottom menu icons. Landscape clears the cloud panel and removes the
        // floating control view, but only if a menu item was selected.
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
        // All three special modes are exited whatever the orientation; isClick is passed through
        // to each of them.
        exitCloudMode(isClick);
        exitFishEyeMode(isClick);
        exitFocusMode(isClick);
    }

    private void onColorClick(View view)
    {
        // Nothing happens when there is no window to adjust.
        if(mPreviewManager.isZeroWindow()){
            return;
        }
        boolean playing = mPreviewManager.isPlaying();
        if (playing)
        {
            // A second tap on the same menu icon closes its panel and goes back to the home panel.
            if (mCurrentMenuView == view)
            {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
            else
            {
                // The other second-level panels are cleared before this menu view is recorded and
                // the color panel is shown, so only one panel is open at a time.
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) view;
                view.setSelected(true);                
                getColorState();

                mMenuSecondColor.setVisibility(View.VISIBLE);
                mMenuSecondColor.startAnimation(mShowHorMenuAnimation);
            }
        }
    }

    private void onConfigClick(View view, int type)
    {
        // The type is kept so the asynchronous config callback knows which action asked for it.
        mConfigType = type;
        int wnd = mPlayWindow.getSelectedWindowIndex();
        boolean mIsPlay = mPlayWindow.isStreamPlayed(wnd);
        if (mIsPlay)
        {
            showProgressDialog(R.string.common_msg_wait, false);
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(wnd);
            int deviceId = Integer.parseInt(camera.loginParam.deviceID);
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            CFG_VIDEO_IN_OPTIONS config = new CFG_VIDEO_IN_OPTIONS();
            // This fragment is set as the shared ConfigManager callback just before the async
            // request; any listener that was registered earlier is replaced.
            ConfigManager.instance().setCallback(this);
            ConfigManager.instance().getNewDevConfigAsync(device, camera.channel, "VideoInOptions", config);
        }
        else
        {
            // With no stream in the selected cell, the menu is reset and no request is sent.
            clearPreMenuIcon();
            showSecondHomePanel();
        }
    }

    private void onFavoriteClick()
    {
        mMenuSecondFavorite.showAtLocation(mPlayWindow, Gravity.BOTTOM, 0, 0);
    }

    private void onChangePlayBtnState(boolean mParam)
    {
        // Sets the portrait and landscape play buttons to the same state together.
        mHomeStart.setSelected(mParam);
        mMenuHorStart.setSelected(mParam);
    }

    private void onChangePlayBtnByStreamed()
    {
        // Only the play button for the current orientation is refreshed from the playback state.
        if (mIsPortrait)
        {
            mHomeStart.setSelected(mPreviewManager.isPlaying());
        }
        else
        {
            mMenuHorStart.setSelected(mPreviewManager.isPlaying());
        }
    }
}

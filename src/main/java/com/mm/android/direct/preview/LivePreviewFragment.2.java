package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.wheel.PTZWheel;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, 
	PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, 
	CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack,FavoriteListAdapter.PlayGroupCallBack,
	ConfigManager.ConfigCallback{

	private View mRootView;
	private RelativeLayout mParentFunctionLayout;
	private ImageView mHomeFavorit;
	private ImageView mHomeStart;
	private ImageView mMemorySwitch;

	private PlayWindow mPlayWindow;
	private LivePreviewManager mPreviewManager;
	private View mContralView;
	private ImageView mCurrentMenuView;

	private ImageView mMenuFishEye;
	private View mMenuHorFocus;

	private ImageView mMenuHorRecord;
	private ImageView mMenuHorStart;
	private RelativeLayout mTitleLayout;
	private RelativeLayout mHeightScreenMenu;
	private RelativeLayout mWidthScreenMenu;
	private RelativeLayout mWidthScreenLayout;
	private ImageView mRightButton;
	private LinearLayout mWidthMenu;

	private PopupWindow mMenuSecondFavorite;
	private PopupWindow mDeleteWindow;

	/**
	 * Indexed by the selected window index, so the index must stay below 256. The entry for a
	 * window must be filled before getColorState runs, or the call on it fails.
	 */
	private Color_module mColors[] = new Color_module[256];

	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPushEvent = false;
	private boolean mIsAlarmBox = false;
	private View mColorControlView;
	private PopupWindow mStreamSettingView;
	private View mRotateControlView;

	private PopupWindow mPTZView;
	private View mRotateControlHorView;
	private boolean mIsPortrait = true;
	private AlarmPopWindow mAlarmPopwindow;
	private boolean mIsOpenDialog = false;

	private boolean mIsCloudMode = false;
	private boolean mIsFishMode = false;
	private boolean mIsFocusMode = false;

	private boolean mIsMaxWhenPTZ = false;
	private boolean mIsBecomeMaxOrMin = false;

	//ptz方向控制步长
	private int mPTZStep = 5;

	private View mMenuSecondStream;
	private View mMenuSecondSplit;
	private View mMenuSecondHome;
	private View mMenuSecondColor;
	private View mMenuSecondCloud;
	private View mMenuSecondNetAdapt;
	private ImageView mMenuNetAdapt;
	private ImageView mMenuAlarm;
	private ImageView mMenuPlayback;
	private ImageView mMenuFocus;

	private ImageView mMenuHorAlarm;
	private ImageView mMenuHorFavorite;
	private ImageView mMenuHorCloud;
	private ImageView mMenuHorFishEye;
	private ImageView mMenuHorWindowMode;

	private View mMenuSecondFlashlight;
	private ImageView mMenuSplit;
	private ImageView mMenuStream;
	private ImageView mMenuRecord;

	private ImageView mMenuColor;
	private ImageView mMenuCloud;
	private Activity mActivity;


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
		if (mCurrentMenuView != null) {
			mCurrentMenuView.setSelected(false);
			removeControlView();
		}
	}

	/**
	 * 退出三级面板模式
	 */
	private void clearSecondPanel(boolean flag) {
		// Menu icons and panels are cleared before each mode is exited. Every exit method checks
		// its own flag, so modes that are not active are left untouched.
		clearPreMenuIcon();
		exitCloudMode(flag);
		exitFishEyeMode(flag);
		exitFocusMode(flag);
	}

	/**
	 * 方向控制
	 * @param dire
	 * @param isStart
	 */
	private void controlPTZ(IWindowListener.Direction dire, boolean isStart) {
		// Every direction targets the currently selected window. Unlisted directions send nothing.
		int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
		switch (dire) {
		case Left:
			// mPTZStep is cast to byte, so it must stay within -128..127. Straight moves pass 0 as
			// the first parameter, while diagonal moves pass the step in both.
			mPreviewManager.onPTZControl(selectWindowIndex, 2, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Right:
			mPreviewManager.onPTZControl(selectWindowIndex, 3, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Up:
			mPreviewManager.onPTZControl(selectWindowIndex, 0, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Down:
			mPreviewManager.onPTZControl(selectWindowIndex, 1, (byte)0, (byte)mPTZStep, isStart);
			break;
		case Left_up:
			mPreviewManager.onPTZControl(selectWindowIndex, 32, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Left_down:
			mPreviewManager.onPTZControl(selectWindowIndex, 34, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Right_up:
			mPreviewManager.onPTZControl(selectWindowIndex, 33, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		case Right_down:
			mPreviewManager.onPTZControl(selectWindowIndex, 35, (byte)mPTZStep, (byte)mPTZStep, isStart);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭所有对话框
	 */
	private void dismissAllPop(){
		dismissPopWindow(mStreamSettingView);
		dismissPopWindow(mMenuSecondFavorite);
		dismissPopWindow(mDeleteWindow);
		dismissPopWindow(mPTZView);

		if(mAlarmPopwindow!=null){
			mAlarmPopwindow.dismiss();
		}
	}

	/**
	 * Null or hidden popups are skipped. After dismissal the content view is deselected so its
	 * button no longer looks active.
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
		Bundle bd = getArguments();
		if (bd != null) {
			mIsAlarmBox = bd.getBoolean("isPushAlarmBox", false);
			mIsAlarmBoxPushEvent = bd.getBoolean("isAlarmBoxPushEvent", false);
			// Alarm box launches use the "alarmbox/" key path and do not register this fragment
			// with the main activity.
			if(mIsAlarmBox||mIsAlarmBoxPushEvent){
				mPreviewManager.setKeyPath("alarmbox/");
			}
			else{
				CCTVMainActivity.instance.setFlagment(this);
			}
			
			// All four checks run on the same bundle, in this order.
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
		// The PLAYBACK_OTHER_WINDOW and PUSH_WINDOW cases touch only some views, and the rest keep
		// whatever state an earlier call left. Alpha 255 is fully opaque and 50 shows a disabled
		// look.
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
			// This case never re-enables anything, so returning to NORMAL is needed to restore the
			// split and playback buttons. NORMAL does not reset them either.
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
		if (mIsCloudMode) {
			clearCloudView();
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			mPlayWindow.disablePTZ(showWindowIndex);
			mPlayWindow.enableEZoom(showWindowIndex);
			// Only restores the window layout if it was not already maximized when the mode began.
			// The flag is set before resumeWindow so it is already true during that call.
			if (exitWindow && !mIsMaxWhenPTZ) {
				mIsBecomeMaxOrMin = true;
				mPlayWindow.resumeWindow(showWindowIndex);
			}

			// The mode flag is cleared last. A second call is a no-op because the whole body is
			// guarded by it.
			mIsCloudMode = false;
		}
	}

	/**
	 * 退出鱼眼操作
	 *
	 * @param exitWindow 是否退出windowmode
	 */
	private void exitFishEyeMode(boolean exitWindow) {
		if (mIsFishMode) {
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			mPlayWindow.disableFishEye(showWindowIndex);
			mPlayWindow.enableEZoom(showWindowIndex);
			mMenuFishEye.setSelected(false);
			mMenuHorFishEye.setSelected(false);
			// Same restore rule as in cloud mode: the flag is set first, and it is skipped when
			// the window was already maximized.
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
		if (mIsFocusMode) {
			mMenuHorFocus.setSelected(false);
			mMenuFocus.setSelected(false);
			removeControlView();
			// The PTZ popup belongs to both cloud and focus control, so it is closed here if still
			// visible.
			if (mPTZView.isShowing()) {
				mPTZView.dismiss();
			}
			if (!mIsPortrait) {
				clearHorCloudPanel();
			}
			int showWindowIndex = mPlayWindow.getSelectedWindowIndex();
			// Leaving focus mode also calls disableFishEye and re-enables electronic zoom on the
			// selected window.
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
		// Runs only while the color menu is the active one. Without a playing stream it falls back
		// to the home panel instead of querying.
		if (mCurrentMenuView == mMenuColor) {
			int windowIndex = mPlayWindow.getSelectedWindowIndex();
			if (mPlayWindow.isStreamPlayed(windowIndex)) {
				showProgressDialog(R.string.common_msg_wait,false);
				DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
						.getCamera(windowIndex);
				// parseInt throws NumberFormatException when deviceID is not a decimal integer.
				int loginID = Integer.parseInt(camera.loginParam.deviceID);
				Device device = DeviceManager.instance().getDeviceByID(loginID);
				// The device looked up by ID may be null. It is passed on as it is.
				mColors[windowIndex].getColorConfig(device, camera.channel);
			} else {
				clearPreMenuIcon();
				showSecondHomePanel();
			}
		}
	}

	private void getHeightScreen() {
		// The title bar is hidden whenever the view was opened from a push or an alarm box push.
		if (!mIsPushEvent&&!mIsAlarmBoxPushEvent) {
			mTitleLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleLayout.setVisibility(View.GONE);
		}
		mHeightScreenMenu.setVisibility(View.VISIBLE);
		mParentFunctionLayout.setVisibility(View.VISIBLE);

		mWidthScreenLayout.setVisibility(View.GONE);
		mWidthScreenMenu.setVisibility(View.GONE);
		// Re-anchors an open delete popup to the title bar after rotation to portrait.
		if (mDeleteWindow.isShowing()) {
			mDeleteWindow.update(mTitleLayout, 0, 0, -1, -2);
		}

		clearPreMenuIcon();
		showSecondHomePanel();
		stopHideHorMenu();

		// Playback state is reapplied to the menus after they are rebuilt for portrait.
		if(mPreviewManager.isPlayback()){
			changleMenuState(mPreviewManager.isPlayback(), mPlayWindow.getSelectedWindowIndex());
		}

	}

	/**
	 * Cached right edge of the horizontal menu scroll. It is computed once and reused while it is
	 * positive.
	 */
	private int mScrollRightEdg = 0;
	private int getHorScrollWith(HorizontalScrollView panel) {
		int ret = 0;
		// If the panel has not been measured yet, its width is 0 and the result is negative, so
		// the value is computed again on the next call. For example, a child 1000px wide with
		// 82dip equal to 164px gives 1000 - 82 = 918.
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
		// Each call moves the rate by a fixed 10 in the requested direction.
		int temp = 0;
		if (isUp) {
			temp = rate + 10;
		} else {
			temp = rate - 10;
		}

		// Clamps the result to 0..100. For example, rate 95 stepped up gives 105, which becomes
		// 100, and rate 5 stepped down gives -5, which becomes 0.
		temp = temp <= 100 ? temp : 100;
		temp = temp < 0 ? 0 : temp;
		return temp;
	}

	/**
	 * 获取窗口模式下显示窗口的个数
	 *
	 * @param modeName
	 * @return
	 */
	private int getShowWindowCount(WindowMode modeName) {
		// NONE and any unlisted mode give 0 windows.
		int count = 0;
		switch (modeName) {
		// Cloud mode shows a single window, like ONE.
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

		mTitleLayout.setVisibility(View.GONE);
		mHeightScreenMenu.setVisibility(View.GONE);
		mParentFunctionLayout.setVisibility(View.GONE);

		mWidthScreenLayout.setVisibility(View.VISIBLE);
		// Brought to front so the landscape menu draws above the play window.
		mWidthScreenMenu.bringToFront();
		mWidthScreenMenu.setVisibility(View.VISIBLE);

		changeHorWindowMode();
		
		if (mDeleteWindow.isShowing()) {
			// Shifts the delete popup left by the play window width while anchored to it.
			mDeleteWindow.update(mPlayWindow, 0, -(mPlayWindow.getWidth()),
					-1, -2);
		}

		
		// The landscape menu auto-hides, and stopHideHorMenu cancels this when returning to
		// portrait.
		startHideHorMenu();
	}

	/**
	 * 报警输出
	 */
	private void initAlarmOutPanel(){
		mAlarmPopwindow = new AlarmPopWindow(mActivity);
		mAlarmPopwindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
			@Override
			public void onDismiss() {
				// Dismissing the alarm output popup clears the open-dialog flag and both alarm
				// button highlights, then restarts landscape auto-hide.
				mIsOpenDialog = false;
				//btn颜色为默认值
				mMenuAlarm.setSelected(false);
				mMenuHorAlarm.setSelected(false);
				startHideHorMenu();
			}

			@Override
			public void onResult() {
				hindProgressDialog();
			}
		});
	}

	/**
	 * 初始化云台控制
	 *
	 * @param fragmentView
	 */
	private void initCloudPanel(View fragmentView) {
		mMenuSecondCloud = fragmentView.findViewById(R.id.menu_second_cloud);

		mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
		// The control view's tag starts as false.
		mContralView.setTag(false);

		View view = View.inflate(mActivity, R.layout.ptz_view, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		mPTZView = new PopupWindow(view, -1,
				-2);
		// A background drawable is set together with outside touch, so touches outside the popup
		// can dismiss it.
		mPTZView.setBackgroundDrawable(new BitmapDrawable());
		mPTZView.setOutsideTouchable(true);

		final PTZWheel ptzWheel = new PTZWheel(mActivity,view);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.conform);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int windowIndex = mPlayWindow.getSelectedWindowIndex();
				// The wheel value is sent only when the selected window is playing a stream, and
				// the popup stays open otherwise. The value is cast to byte.
				if (mPlayWindow.isStreamPlayed(windowIndex)) {
					mPreviewManager.onPTZControl(windowIndex,
							10, (byte) 0,
							(byte) ptzWheel.getCurrentNum());
					mPTZView.dismiss();
				}
			}
		});

		Button btn;
		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_zoom);
		btn.setOnClickListener(new ShowCloudControlListener(mContralView,
				1));

		mMenuFocus = (ImageView) fragmentView.findViewById(R.id.menu_focus);
		mMenuFocus.setOnClickListener(this);

		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_aperture);
		btn.setOnClickListener(new ShowCloudControlListener(mContralView,
				3));
		btn = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_ptz);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeControlView();
				// Shown above the bottom menu of the current orientation, using that menu's height
				// as the y offset.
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

}

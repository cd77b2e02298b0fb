package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.push.DevicePushActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.PushManager;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
		ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
		CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback {

	public static enum WindowMode {
		CLOUDMODE, ONE, Four, Nine, SixTeen, NONE
	}

	public static LivePreviewFragment instance = null;
	private static int mWindowNum = 4;
	/** 界面各元素 */
	private RelativeLayout mTitleLayout;// title
	private RelativeLayout mPlayWindowParent;// 播放控件的父容器
	private RelativeLayout mParentFunctionLayout;// 播放控件下面的功能操作panel
	private RelativeLayout mWidthScreenMenu;// 最下面的横排功能菜单
	private RelativeLayout mHeightScreenMenu;// 最下面的竖排功能菜单
	private LinearLayout mHorCloudFunctionyout;
	private View mColorControlView;

	/** 横竖屏下的元素 */
	private Animation mShowHorMenuAnimation;// 从最下方显示出来
	private Animation mHideHorMenuAnimation;// 隐藏到最下方
	private Thread mHideMenuThread;
	private ImageView mCurrentMenuView;// 当前正在操作的菜单选项

	private PageTips mPageTips;

	private View mMenuSecondHome, mMenuSecondStream;// 操作第一次点击的界面
	private View mContralView;// 正在显示的ptz控制界面
	private PlayWindow mPlayWindow;
	private LinearLayout mStreamHD, mStreamSD;

	private LivePreviewManager mPreviewManager;

	private String mPushMsg = null;
	private boolean mIsPortrait = true;
	private boolean mIsTalking = false;

	private boolean mbHideHorMenu = false;// 横屏下隐藏操作菜单

	private boolean mIsFocusMode = false;// 当前是否是聚焦模式

	private int mCurrentIndex = 0;
	private int mShowSecond = 0;// 以秒为单位
	private Activity mActivity;
	private String mTarget = null;// 关联vto 的设备id
	private String mCallID = null;// 门口机的id

	/** 引导界面元素 */
	private View guidePtzGesture1, guidePtzGesture2, guidePtzGesture3;// 引导界面元素
	private SharedPreferences.Editor mGuidEditor;

	private void setGuideListener() {
		// The three gesture guides are shown in a chain. Each tap saves its "seen" flag and then
		// shows the next guide.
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

	private void onStreamClick(View view) {
		if (!mPreviewManager.isZeroWindow()) {
			// A second tap on the already selected stream icon closes the stream panel and goes
			// back to the home panel.
			if (mCurrentMenuView == view) {
				clearPreMenuIcon();
				showSecondHomePanel();
			} else {
				// The stream panel opens only while something is playing, because the selected
				// window's camera is read just below.
				if (mPreviewManager.isPlaying()) {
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

	private void startHideHorMenu() {
		if (!mIsPortrait) {
			mShowSecond = 0;
			mbHideHorMenu = true;
			// Only one countdown thread is started. stopHideHorMenu drops the reference so the
			// next call can create a fresh one once the old loop has exited.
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
		if (!mIsPortrait) {
			mHideHorMenuAnimation.reset();
			mShowSecond = 0;
		}
	}

	private void stopHideHorMenu() {
		if (!mIsPortrait) {
			mbHideHorMenu = false;
			mShowSecond = 0;
			mWidthScreenMenu.clearAnimation();
			// Clearing the reference lets startHideHorMenu start a new thread. The old one stops
			// on its next check of mbHideHorMenu.
			mHideMenuThread = null;
		}

	}

	/*
	 * 横屏下显示或隐藏底部菜单
	 */
	private void showOrHideHorMenu() {
		if (!mIsPortrait) {
			if (mWidthScreenMenu.getVisibility() == View.VISIBLE) {
				mWidthScreenMenu.setVisibility(View.GONE);
				mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
				removeControlView();
				stopHideHorMenu();
			} else {
				mWidthScreenMenu.setVisibility(View.VISIBLE);
				mWidthScreenMenu.startAnimation(mShowHorMenuAnimation);
				// Auto-hide starts only while the cloud function bar is hidden, so the menu stays
				// up while that bar is in use.
				if (mHorCloudFunctionyout.getVisibility() == View.GONE) {
					startHideHorMenu();
				}
				if (mIsFocusMode) {
					onAddFocusControlView(mContralView);
				}
			}
		}
	}

	private void showSecondHomePanel() {
		resetCurrentMenuView();
		if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
			mMenuSecondHome.setVisibility(View.VISIBLE);
			mMenuSecondHome.startAnimation(mShowHorMenuAnimation);
		}
	}

	private void resetCurrentMenuView() {
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			mCurrentMenuView = null;
		}
	}

	private class HideHorMenuThread extends Thread {
		@Override
		public void run() {
			// This loop ends only after mbHideHorMenu is cleared. It counts whole seconds since
			// the menu was last shown or touched.
			while (mbHideHorMenu) {
				mShowSecond++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The menu is hidden on the UI thread once exactly 5 seconds have passed.
				// resetHideHorMenu sets the counter back to 0, which restarts this 5-second wait.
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

	private void onTalkClick(View view) {
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (mIsTalking) {
			showProgressDialog(R.string.common_msg_wait, false);
			stopTalk(true);
		} else {
			if (mPreviewManager.isPlaying()) {
				showProgressDialog(R.string.common_msg_wait, false);
				// Live audio is stopped before talk starts.
				mPreviewManager.stopAudio();
				Device device = mPreviewManager.getDevcieByCurWindow();
				Channel channel = mPreviewManager.getChannelByCurWindow();
				IN_StartTalkParam inParam = new IN_StartTalkParam();
				inParam.mIndex = index;
				inParam.mLoginDevice = device;
				if (isShowVTOFun()) {
					inParam.mIsVTO = true;
					if (mCallID != null) {
						// The call ID is sent as a UTF-8 byte array of length 128.
						inParam.mCallID = StringUtility.StringToByteArray(mCallID, "UTF-8", 128);
					}
					// Talk is routed to a channel only for a door-station channel on a device that
					// has a door station and more than one channel.
					if (device != null && channel != null && device.isHasVTO() && device.getChannelCount() > 1
							&& channel.isVTO()) {
						inParam.mTalkWithChannel = true;
						inParam.mTargetID = mTarget;
					} else {
						inParam.mTalkWithChannel = false;
					}
					// Only door-station talks register this fragment for call-state callbacks.
					inParam.mCallStateCallBack = this;
				} else {
					inParam.mIsVTO = false;
					inParam.mTalkWithChannel = false;
				}
				TalkModule.instance().startTalk(inParam);
			}
		}
	}

	private void onUnlockClick() {
		// Unlocking runs off the UI thread, and the result toast is posted back to the UI thread.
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
				// A channel is named only on multi-channel door-station devices. Otherwise the
				// unlock goes to the device as a whole.
				if (device.isHasVTO() && device.getChannelCount() > 1) {
					uniqueId = String.valueOf(camera.channel);
				}
				final int ret = mPreviewManager.unLock(device, uniqueId, 0);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A return value of 0 means the door opened. Any other value is reported
						// as failure.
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
		// The IDs of channels already shown in any window are passed along with the intent, and
		// the result comes back under request code 120.
		ArrayList<Integer> mListOpendChannels = new ArrayList<Integer>();
		Map<Integer, Camera> map = mPlayWindow.getAllCameras();
		for (Integer key : map.keySet()) {
			DirectBaseCamera camera = (DirectBaseCamera) map.get(key);
			Channel channel = mPreviewManager.cameraToChannel(camera);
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

	private void showRePushDialog() {
		if (PushHelper.instance().isNoticeRePush(mActivity)) {
			// The prompt is marked as shown before the record check, so it is offered at most once
			// even when there are no records.
			PushHelper.instance().setHasNoticedRePush(mActivity);
			if (PushManager.instance().hasRecord()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(mActivity).setMessage(R.string.push_update_prompt)
								.setTitle(R.string.common_msg_title)
								.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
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

	private void setPageTips() {
		// The page index is 0-based, so 1 is added for display. The tips are hidden when there is
		// only one page.
		int curPage = mPlayWindow.getCurrentPage() + 1;
		int pageCount = mPlayWindow.getPageCount();
		mPageTips.setCurrentTip(pageCount, curPage, mIsPortrait);
		if (pageCount == 1) {
			mPageTips.setVisibility(View.GONE);
		} else {
			mPageTips.setVisibility(View.VISIBLE);
		}
	}

	private void setSplitMode(final int windows) {
		// All active modes and fisheye mode are left before the layout changes.
		onExitAllMode(true);
		exitFishEyeMode(false);
		// Nothing is rebuilt when the cell count is unchanged. Otherwise players are saved for the
		// new layout and window 0's recording resource is reloaded.
		if (mPlayWindow.getPageCellNumber() != windows) {
			mPlayWindow.setSplitMode(windows);
			mPreviewManager.saveAllPlayer(true);
			if (mPlayWindow.isRecording(0)) {
				mPlayWindow.reLoadReocordResource(0);
			}
			// This is static, so the chosen split count carries over to later instances of this
			// fragment.
			mWindowNum = windows;
		}
	}

	private void setSplitMode(WindowMode mode) {
		setSplitMode(getShowWindowCount(mode));
	}

	private void setPlayWindowLayout(boolean isPortrait) {

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		LogHelper.d("LivePreviewFragment", "screenWidth\ufffd\ufffd" + screenWidth + ", screenHeight:" + screenHeight, null);
		int lowSizeHeight = 0;
		// Screens under 480x800 in either orientation lose 45 px from the square play area. For
		// example, 320x480 portrait gives 320x275.
		if (screenWidth < 480 && screenHeight < 800 || screenWidth < 800 && screenHeight < 480) {
			lowSizeHeight = 45;
		}
		RelativeLayout.LayoutParams portraitLayoutParams = null;
		if (isPortrait) {
			LogHelper.d("LivePreviewFragment", "lowSizeHeight:" + lowSizeHeight, null);
			// In portrait the play area is as tall as the screen is wide, minus the small-screen
			// reduction.
			portraitLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth - lowSizeHeight);
		} else {
			portraitLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		mPlayWindowParent.setLayoutParams(portraitLayoutParams);

	}

	private void setCenterBarHeight() {
		int _titleHeight = mTitleLayout.getLayoutParams().height;
		int _playWindHeight = mPlayWindowParent.getLayoutParams().height;
		int _menuHeight = mHeightScreenMenu.getLayoutParams().height;
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		// The centre panel takes whatever height is left. For example, 800 - 50 title - 480 player
		// - 60 menu = 210. It is only correct after the portrait play-window size has been set.
		int _centerbarHeight = screenHeight - _titleHeight - _playWindHeight - _menuHeight;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentFunctionLayout.getLayoutParams();
		params.height = _centerbarHeight;
		mParentFunctionLayout.setLayoutParams(params);
	}

	private void setConfiguration() {
		setPlayWindowLayout(mIsPortrait);
		if (mIsPortrait) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getHeightScreen();
			RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
			// In portrait the page tips sit centred below the play window. In landscape they
			// overlay the top of the screen.
			portraitParams.addRule(RelativeLayout.BELOW, R.id.livepreview_relativelayout);
			portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			portraitParams.setMargins(0, UIUtility.dip2px(mActivity, 2), 0, 0);
			mPageTips.setLayoutParams(portraitParams);
			mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
			mPageTips.setTextColor(Color.WHITE);
			mPageTips.setTextSize(10);
			mPageTips.bringToFront();
		} else {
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
			// The colour control view is hidden in landscape.
			mColorControlView.setVisibility(View.GONE);
		}
		setPageTips();
	}

	private void stopTalk(boolean isDisConnectTalk) {
		// Nothing is sent unless a talk is in progress. Door-station fields are added only when
		// door-station functions are shown.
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
		// The push message is split on "::"; fields 1, 2 and 3 are device ID, channel number and
		// alarm type, and for door-station use fields 8 and 9 are the target and call ID. A
		// message with fewer fields throws here.
		String[] array = mPushMsg.split("::");
		String deviceID = array[1];
		String channelNum = array[2];
		String alarmType = array[3];
		if (alarmType.equals("AlarmLocal")) {
			Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(deviceID));
			// For local alarms a channel number past the device's last channel is clamped to the
			// last one. For example, with 4 channels a pushed channel 6 becomes "3".
			if (device.getChannelCount() - 1 < Integer.valueOf(channelNum)) {
				channelNum = "" + (device.getChannelCount() - 1);
			}
		}
		if (isShowVTOFun()) {
			// The literal text "NULL" in field 8 means there is no linked target.
			if ("NULL".equals(array[8])) {
				mTarget = null;
			} else {
				mTarget = array[8];
			}
			mCallID = array[9];
			LogHelper.d("door", "mTarget:" + mTarget + ",mCallID:" + mCallID, null);
		}
		Channel channel = ChannelManager.instance()
				.getChannelByDIDAndNum(Integer.parseInt(deviceID), Integer.parseInt(channelNum));
		// If the device/channel pair is not in the local database, an error goes to the handler
		// with code 103 instead of starting playback.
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
		// arg1 carries the window index.
		Message msg = mHandler.obtainMessage();
		msg.what = msgWhat;
		msg.arg1 = winIndex;
		mHandler.sendMessage(msg);
	}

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
		Message msg1 = mHandler.obtainMessage();
		msg1.what = msgWhat;
		msg1.arg1 = winIndex;
		msg1.obj = msg;
		mHandler.sendMessage(msg1);
	}

	private void postHandle(int winIndex, String msg, int msgWhat, int msg2) {
		Message msg1 = mHandler.obtainMessage();
		msg1.what = msgWhat;
		msg1.arg1 = winIndex;
		msg1.obj = msg;
		msg1.arg2 = msg2;
		mHandler.sendMessage(msg1);
	}

	private void postHandle(int winIndex, String msg, String methodName, int msgWhat, int code) {
		Message msg1 = mHandler.obtainMessage();
		msg1.what = msgWhat;
		Bundle bundle = new Bundle();
		// This variant sends everything in a Bundle: the window index is under "num" and the
		// method name under "textName".
		bundle.putInt("num", winIndex);
		bundle.putString("textName", methodName);
		bundle.putString("error", msg);
		bundle.putInt("code", code);
		msg1.setData(bundle);
		mHandler.sendMessage(msg1);
	}

	private void removeControlView() {
		// The tag records whether the control view is attached to the play window parent. It must
		// hold a Boolean before this is called.
		if ((Boolean) mContralView.getTag()) {
			mPlayWindowParent.removeView(mContralView);
			mContralView.setTag(false);
		}
	}

	/*
	 * 按播放器状态刷新当前页各窗口的显示
	 */
	public void initWindowComponent(int winCount, int pageIndex) {
		// This covers the cell range of one page. For example, with 4 windows, page 2 covers cells
		// 8 to 11. Audio is reopened on the selected window first.
		int currentIndex = winCount * (pageIndex);
		int lastIndex = winCount * (pageIndex + 1);
		mPreviewManager.openAudio(mPlayWindow.getSelectedWindowIndex());
		for (int i = currentIndex; i < lastIndex; i++) {
			final int index = mPlayWindow.getWinIndex(i);
			if (null == mPlayWindow.getCamera(index)) {
				mPreviewManager.showOpenWindow(index);
			} else {
				int status = mPlayWindow.getPlayerStatus(index);
				// Player status 0 shows the window as playing, 1 and 4 as refreshing, and 3 as
				// waiting. Any other status shows it as an empty window to open.
				switch (status) {
				case 0:
					mPreviewManager.showPlayingWindow(index);
					break;
				case 1:
					mPreviewManager.showRefreshingWindow(index);
					break;
				case 3:
					mPreviewManager.showWaitingWindow(index);
					break;
				case 4:
					mPreviewManager.showRefreshingWindow(index);
					break;
				default:
					mPreviewManager.showOpenWindow(index);
				}
			}
		}
	}

	@Override
	public void OnQueryIOControlResult(int commandID, int result, Object info) {
	}

	@Override
	public void OnSetNewDevConfigResult(int commandID) {
		hindProgressDialog();
	}

	@Override
	public void OnQueryNewSystemInfoResult(int commandID, int result, Object info) {
	}

	@Override
	public void handleMessage(Message message) {
	}

}

package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.buss.talk.TalkOutParam;
import com.mm.db.Channel;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent.FlashMode;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.IWindowListener.ZoomType;
import com.mm.uc.PlayWindow;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements
		View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack,
		TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
		CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback {
	public static LivePreviewFragment instance = null;
	private Activity mActivity;

	private ImageView mCurrentMenuView;

	private PlayWindow mPlayWindow;
	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPushEvent = false;

	private boolean mIsPortrait = true;

	private boolean mIsSecPlaybackReq = false;

	private LivePreviewManager mPreviewManager;
	private boolean mIsTalking = false;
	private boolean mIsOpenAudio = false;

	private RelativeLayout mWidthScreenMenu;
	private ImageView mMenuTalk;
	private ImageView mMemorySwitch;
	private ImageView mMenuHorTalk;

	private Animation mHideHorMenuAnimation;

	private boolean mbHideHorMenu = false;

	private PopupWindow mDeleteWindow;

	private boolean mIsCloudMode = false;

	private boolean mIsFishMode = false;
	
	private boolean mIsFocusMode = false;

	private boolean mIsBecomeMaxOrMin = false;

	private boolean mIsFirst = true;

	private int mCurrentIndex = 0;
	private int mPTZStep = 5;

	private int mTalkIndex = -1;

	private int mTalkDeviceId = -1;

	private int mShowSecond = 0;

	private boolean mOnWindowDBClick = false;

	@Override
	public void onSlippingEnd(Direction direction) {
		controlPTZ(direction, true);
	}

	@Override
	public boolean onWindowLongPressBegin(final int winIndex,
			Direction direction) {
		return mIsCloudMode || mIsFishMode || mIsFocusMode || mIsPushEvent || mIsAlarmBoxPushEvent;
	}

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
		if(cellNumber==1 ){
			if( mIsCloudMode || mIsFishMode ||mIsFocusMode){
				clearSecondPanel(false);
				showSecondHomePanel();
			}
		}
			setPageTips();
		mOnWindowDBClick = true;
		return false;
	}

	@Override
	public void onResumeWindowSize(int currentWinIndex, int SplitMode,
			int currentPage) {
		    mPreviewManager.saveAllPlayer(true);
			setPageTips();
		
	}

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
		int realIndex = mPreviewManager.getRealIndex(winIndex);
		final DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
				.getCamera(realIndex);
		if (camera != null) {
			int deviceId = Integer.valueOf(camera.loginParam.deviceID);
			Channel channel = mPreviewManager.cameraToChannel(camera);

			final Device device = DeviceManager.instance().getDeviceByID(
					deviceId);
			if (channel == null || device == null) {
				postHandle(realIndex, getString(R.string.push_chn_not_exist),
						103);
			} else {
				postHandle(realIndex, device.getDeviceName() + "-"
						+ channel.getName(), 1001);
			}
		}
	}

	@Override
	public void onStreamStartRequest(final int winIndex) {
		LogHelper.d("LivePreviewFragment", "onStreamStartRequest:" + winIndex, null);
		mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, winIndex, null);
	}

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
		hindProgressDialog();
		if (result != 0) {
			showToast(ErrorHelper.getError(20004,
					mActivity));
		}
	}

	@Override
	public void onRecordResult(int winIndex, boolean success, int errorCode) {
		if (!success) {
			showToast(errorCode);
		}
	}

	@Override
	public void onOpenDeviceList(int action) {
		openDeviceList("singleopen");
	}

	@Override
	public void onSwapCell(int srcIndex, int desIndex) {
		LogHelper.d("LivePreviewFragment", "moveWinIndex:" + srcIndex + ",desWinIndex:"
				+ desIndex, null);
		mPreviewManager.saveAllPlayer(true);
	}

	@Override
	public boolean onMoveWindowEnd(int winIndex, float ponitX, float pointY) {
		LogHelper.d("LivePreviewFragment", "onMoveWindowEnd:" + winIndex, null);
		if (getActivity().isFinishing()) {
			return true;
		}
		if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
			if (mTalkIndex == winIndex) {
				stopTalk(true);
			}
			mPreviewManager.closeWindow(winIndex, "");
			mPreviewManager.saveAllPlayer(false);
			dismissPopWindow(mDeleteWindow);

			if (mPreviewManager.isPlayback()) {
				if (mPreviewManager.getPlaybackIndex() == winIndex)
					mPreviewManager.stopPlaybackAndStartPreView(winIndex, false);
			}
			//如果包含“图像截图”,“关闭窗口”,"全字符叠加","报警"等弹出框，清楚图标
			if(mCurrentMenuView!=null){
				clearPreMenuIcon();
				showSecondHomePanel();
			}
			
			return true;
		} else {
			dismissPopWindow(mDeleteWindow);
			return false;
		}

	}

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

	@Override
	public void onSnapResult(boolean success, int errorCode) {
		if (!success) {
			showToast(errorCode);
		}

	}

	@Override
	public void onOpenEvent() {
		mMemorySwitch.setImageResource(R.drawable.livepreview_softkey_closeall_n);
		mPreviewManager.saveAllPlayer(false);
		setPageTips();
	}

	public void showAsPullUp(PopupWindow popupWindow, View parent,
			View container, int xOff, int yOff) {
		parent.setSelected(true);
		View v = popupWindow.getContentView().findViewById(R.id.poptriangle);
		int[] all = getImageSize(R.drawable.livepreview_body_poptriangle_bg);
		int windowWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();

		int[] location = new int[2];
		int[] btnLocation = new int[2];
		parent.getLocationOnScreen(btnLocation);
		int[] arr = new int[2];
		container.getLocationOnScreen(arr);
		location[0] = (int) (btnLocation[0] + parent.getWidth() / 2);
		location[1] = arr[1];
		// 设置位置
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
				location[0] + xOff,
				(int) (location[1] - popupWindow.getHeight() + yOff));

		// set it to triangle
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if (location[0] < popupWindow.getWidth() / 2) {
			// 左边越界了
			lp.leftMargin = location[0] - all[0] / 2;
		} else if (windowWidth - location[0] < popupWindow.getWidth() / 2) {
			// 右边越界了
			lp.leftMargin = (int) (popupWindow.getWidth()
					- (windowWidth - location[0]) - all[0] / 2);
		} else {
			// 没超出边界
			lp.leftMargin = (int) (popupWindow.getWidth() / 2 - all[0] / 2);
		}
		v.setLayoutParams(lp);
	}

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
				if (mShowSecond == 5) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!mIsPortrait) {
								mWidthScreenMenu.setVisibility(View.GONE);
								mWidthScreenMenu
										.startAnimation(mHideHorMenuAnimation);
							}
						}
					});

				}

			}

		}

	}

	@Override
	public void onSplitNumber(int newNum, int page, int windowIndex, int type) {
		initWindowComponent(newNum, page);

		setPageTips();
	}

	@Override
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
		
		if(mPreviewManager.isPlaying()){
			onChangePlayBtnState(true);
		}else{
			onChangePlayBtnState(false);
		}
		
		LogHelper.d("LivePreviewFragment", "onSelectWinIndexChange:newWinIndex:" + newWinIndex
                + ",oldWinIndex:" + oldWinIndex, null);
        mCurrentIndex = newWinIndex;
        if(mIsBecomeMaxOrMin){
            // 如果是最大最小化引发了此回调，那么就不做处理
            mIsBecomeMaxOrMin = false;
            return;
        }
        if(newWinIndex == oldWinIndex) {
            showOrHideHorMenu();
        }else {
            if(!mIsPortrait) {
                if(mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    resetHideHorMenu();
                }
            }
            changleMenuState(mPreviewManager.isPlayback(), newWinIndex);

			//如果包含“图像截图”,“关闭窗口”,"全字符叠加","报警"等弹出框，清楚图标
			if(mCurrentMenuView!=null){
				clearPreMenuIcon();
				showSecondHomePanel();
			}
			mPreviewManager.openAudio(newWinIndex);
        }
	}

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

	@Override
	public void onStop() {

		super.onStop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onStop", null);
		mPreviewManager.stopSnapShoting();
		stopTalk(true);
		clearSecondPanel(false);
		showSecondHomePanel();
		mPreviewManager.stopPlaybackAndStartPreView(
				mPreviewManager.getPlaybackIndex(), true);
		mPlayWindow.stopCurPageAsync();
		onChangePlayBtnState(false);
		
	}

	@Override
	public void onResume() {
		LogHelper.d("LivePreviewFragment", this.toString() + ":onResume", null);
		super.onResume();
		mPreviewManager.setShowDevList(false);

	}

	@Override
	public void onStartTalkResult(int result, int talkIndex, int talkDeviceId,
			TalkOutParam talkParam) {
		if (!isVisible()) {
			return;
		}
		LogHelper.d("door", "onStartTalkResult:" + result, null);
		hindProgressDialog();
		if (result == 0) {
			mIsTalking = true;

			mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
			mMenuHorTalk.setSelected(true);
			if (talkIndex == -1) {
				if (mTalkIndex != -1) {
					mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1,
							FlashMode.Normal);
				}
			} else {
				PreviewWinCell previewWinCell = mPreviewManager
						.getPreviewWinCell(talkIndex);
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

	@Override
	public void onStopTalkResult(int result) {
		if (!isVisible()) {
			return;
		}
		LogHelper.d("door", "onStopTalkResult:" + result, null);

		hindProgressDialog();
		if (result == 0) {
			mIsTalking = false;
			mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
			mMenuHorTalk.setSelected(false);

			if (mTalkIndex != -1) {
				PreviewWinCell previewWinCell = mPreviewManager
						.getPreviewWinCell(mTalkIndex);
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
						.switchAudio(mPlayWindow.getSelectedWindowIndex());
				mIsOpenAudio = false;
			}

		}
	}

	@Override
	public void onPlayerResult(final int callbackIndex, int error, int playMode) {
		final int index = callbackIndex;
		final int winIndex = mPreviewManager.getRealIndex(index);
		LogHelper.d("LivePreviewFragment", "" + winIndex + "type=" + playMode, null);
		int selectIndex = mPlayWindow.getSelectedWindowIndex();
		if (playMode == 1) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mTalkIndex == winIndex) {
						stopTalk(true);
					}
					if (callbackIndex >= 10000
							&& mPreviewManager.isPlayback()) {
						mPreviewManager.stopPlaybackAndStartPreView(winIndex,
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

		if (camera == null) {
			postHandle(winIndex, ErrorHelper.getError(error, getActivity()),
					103, error);
		} else {
			int deviceId = Integer.valueOf(camera.loginParam.deviceID);
			Channel channel = mPreviewManager.cameraToChannel(camera);
			Device device = DeviceManager.instance().getDeviceByID(deviceId);

			if (channel == null || device == null) {
				postHandle(winIndex, getString(R.string.push_chn_not_exist),
						103, error);
			} else {
				String title = device.getDeviceName() + "-"
						+ channel.getName();
				// 判断是否在当前页面
				if (!mPreviewManager.checkInCurrentPage(winIndex)) {
					if (callbackIndex >= 10000) {
						postHandle(winIndex,
								ErrorHelper.getError(error, getActivity()),
								title, 1003, error);

					} else {
						postHandle(winIndex,
								ErrorHelper.getError(error, getActivity())
										+ " - " + title, 103, error);
					}

				} else {
					// 在当前页
					if (callbackIndex >= 10000) {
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
							if (error == 1) {
								// 回放播放成功后，记录当前是回放状态
								if (playMode == 0) {
									mPreviewManager.getPreviewWinCell(winIndex)
											.setPlayBack(true);
									if (selectIndex == winIndex) {
										mPreviewManager.openAudio(winIndex);
									}
									LogHelper.d("playback", "", null);
									postHandle(winIndex, title,
											1002, error);
								}
							} else {
								if (error == -2147483624
										&& !mIsSecPlaybackReq) {
									mIsSecPlaybackReq = true;
									DirectPBCamera dpc = (DirectPBCamera) mPlayWindow
											.getCamera(winIndex);
									LogHelper.d("playback",
											"", null);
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
									postHandle(winIndex,
											ErrorHelper.getError(error,
													getActivity()), title,
											1003, error);
								}

							}
						}
					} else {
						// 预览
						if (error == 1) {
							if (playMode == 0) {
								if (selectIndex == winIndex) {
									mPreviewManager.openAudio(winIndex);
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

	@Override
	public void onPTZZoomEnd(int winIndex, ZoomType zoomtype) {
		if (zoomtype == ZoomType.ZOOM_IN) {
			mPreviewManager.onPTZControl(winIndex, 5,
					(byte) 0, (byte) mPTZStep);
		} else if (zoomtype == ZoomType.ZOOM_OUT) {
			mPreviewManager.onPTZControl(winIndex, 4,
					(byte) 0, (byte) mPTZStep);
		} 
	}
	

	@Override
	public void onPTZZoomBegin(int winIndex) {
		

	}

	@Override
	public void onPlayGroup(Group group) {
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
			mPreviewManager.playChannels(group.getChannelIds());
		}
	}

	@Override
	public void onRecordStop(int winIndex, int reason) {
		int realIndex = mPreviewManager.getRealIndex(winIndex);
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

    @Override
    public void onReflash(int winIndex) {
        mPlayWindow.playAsync(winIndex);
    }

}

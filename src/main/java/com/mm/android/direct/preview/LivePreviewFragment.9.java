package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.widget.FreamSettingView;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
		ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack,
		FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback {

	private Activity mActivity;

	private PlayWindow mPlayWindow;

	private PopupWindow mStreamSettingView;

	private LinearLayout mWidthMenu;
	public enum WindowMode{
		CLOUDMODE,ONE,Four,Nine,SixTeen,
		NONE
	}
	
	private Color_module[] mColors = new Color_module[256];

	private LivePreviewManager mPreviewManager;

	private boolean mIsPortrait = true;

	private int mPTZStep = 5;

	public static LivePreviewFragment instance = null;
	
	/**
	 * Touch listener that keeps a PTZ command running while its button is held. The command and
	 * step apply to whichever window is selected at the moment of each touch.
	 */
	private class CloudClickListener implements View.OnTouchListener{
		private int mCommand;
		private Thread mPTZThread;
		public CloudClickListener(int command) {
			mCommand = command;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int curChn = mPlayWindow.getSelectedWindowIndex();
			// Masking with ACTION_MASK drops the pointer index that multi-touch events carry, so a
			// second finger's down or up still matches the cases below.
			switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
            	LogHelper.d("cloud", "ACTION_DOWN", null);
        		// A press starts PTZ movement with the last argument false; every release, cancel
        		// or outside event below sends the same command with true, so movement never
        		// depends on a later down event to end.
        		mPreviewManager.onPTZControl(curChn, mCommand, (byte)0, (byte)mPTZStep, false);
                break;
            case MotionEvent.ACTION_MOVE:
            	LogHelper.d("cloud", "ACTION_MOVE", null);
        		break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
        	case MotionEvent.ACTION_CANCEL:
            	LogHelper.d("cloud", "ACTION_UP", null);
        		mPreviewManager.onPTZControl(curChn, mCommand, (byte)0, (byte)mPTZStep, true);
                break;
            }
			// Returning false leaves the event unconsumed, so the view's own pressed state and any
			// click handling still run.
			return false;
		}	
	}
	/**
	 * Click listener that attaches the shared plus and minus control view to the play window's
	 * parent once, then rebinds both buttons to the zoom, focus or aperture commands chosen by
	 * mode.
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
			cloudContralView.bringToFront();
			// Modes 1 to 3 map to command pairs 4/5, 6/7 and 8/9. Any other mode leaves both
			// commands and both drawables at 0.
			switch(mode){
			case 1:/* 数字变倍 */
				upType = 4;
				downType = 5;
				upResource = R.drawable.ptz_enlarge_big;
				downResource = R.drawable.ptz_enlarge_narrow;
				break;
			case 2:/* 焦距 */
				upType = 6;
				downType = 7;
				upResource = R.drawable.ptz_focus_big;
				downResource = R.drawable.ptz_focus_narrow;
				break;
			case 3:/* 光圈 */
				upType = 8;
				downType = 9;
				upResource = R.drawable.ptz_aperture_big;
				downResource = R.drawable.ptz_aperture_narrow;
				break;
			}
		}
		@Override
		public void onClick(View view) {
			// The view's tag must already hold a Boolean before the first click, or the cast
			// fails. True marks the view as added, so it is never added twice to the parent.
			if (!(Boolean) cloudContralView.getTag()) {
				int padding = (int) getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
				if (mIsPortrait) {
					// In portrait the control sits above a text strip of fixed height; in
					// landscape it sits above the width menu's current measured height.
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
			// Rebinding on every click lets one shared view switch between zoom, focus and
			// aperture without being re-added.
			plus.setOnTouchListener(new CloudClickListener(upType));
			plus.setBackgroundResource(upResource);
			minus.setOnTouchListener(new CloudClickListener(downType));
			minus.setBackgroundResource(downResource);
		}
	}
	
	/**
	 * Opens the encode-settings popup for the selected window's camera. It does nothing unless
	 * that window is playing and the device id resolves to a known device with a non-negative
	 * channel.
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
			// The login param's deviceID is parsed as an int, so a non-numeric id throws here.
			int type = Integer.valueOf(mCurrentCamera.getLoginParam().deviceID);
			int channel = mCurrentCamera.getChannel();
			Device dev = DeviceManager.instance().getDeviceByID(type);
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
			// Clearing the callback on dismiss stops a late config result from reaching this popup
			// after it has closed.
			mStreamSettingView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					mFreamSettingView.setCallback(null);
				}
			});
		}
	}

	/**
	 * Switches the selected window to another stream type. While recording, it asks first, because
	 * confirming stops the recording before the switch.
	 */
	class ChangeStreamRateListener implements View.OnClickListener {
		private int subType;

		public ChangeStreamRateListener(int stype) {
			subType = stype;
		}

		@Override
		public void onClick(final View v) {
			final int curChn = mPlayWindow.getSelectedWindowIndex();
			if (!mPreviewManager.isPlaying()) {
				return;
			}
			if (mPreviewManager.isRecording()) {
				final DirectBaseCamera mCurrentCamera = (DirectBaseCamera) mPlayWindow
						.getCamera(curChn);
				// Nothing to do if no camera is bound or it already uses the requested stream
				// type.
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
										// Stop the recording first so that it does not continue
										// across the stream change.
										mActivity
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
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
		 * Each button sets a real-play policy on the selected window in a worker thread, because
		 * the player call may block. The result handle is then posted to the UI handler as message
		 * 1004.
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
						msg.what = 1004;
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
						msg.what = 1004;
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
						msg.what = 1004;
						msg.obj = playerHandle;
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			}
		}
	}

	/**
	 * Color counterpart of ShowColorControlListener's PTZ version. Types 4 to 7 select brightness,
	 * contrast, hue or saturation; other types leave the drawables at 0.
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
			colorContralView.bringToFront();
			switch (controlType) {
			case 4:/* 亮度 */
				upResource = R.drawable.contrast_brightness_big;
				downResource = R.drawable.contrast_brightness_reduce;
				break;
			case 5:/* 对比度 */
				upResource = R.drawable.contrast_contrast_big;
				downResource = R.drawable.contrast_contrast_reduce;
				break;
			case 6:/* 色度 */
				upResource = R.drawable.contrast_chroma_big;
				downResource = R.drawable.contrast_chroma_reduce;
				break;
			case 7:/* 饱和度 */
				upResource = R.drawable.contrast_saturation_big;
				downResource = R.drawable.contrast_saturation_reduce;
				break;
			}
		}

		@Override
		public void onClick(View view) {
			// Same one-time attach guarded by the Boolean tag. Unlike the PTZ control, this view
			// is also made visible on every click.
			if (!(Boolean) colorContralView.getTag()) {
				int padding = (int) getResources().getDimensionPixelOffset(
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
	 * Steps one color value of the selected channel up or down and pushes the whole color config.
	 */
	private class ColorClickListener implements View.OnClickListener {
		int controlType;
		boolean add;

		public ColorClickListener(int type, boolean a) {
			controlType = type;
			add = a;
		}

		@Override
		public void onClick(View view) {
			int curChn = mPlayWindow.getSelectedWindowIndex();

			// mColors has 256 slots, so a window index of 256 or more would throw here.
			if (mColors[curChn] == null) {
				return;
			}
			if (!mPlayWindow.isStreamPlayed(curChn)) {
				return;
			}
			// The progress dialog is shown before the config is sent; type 8 returns after reset
			// without calling setColorConfig.
			showProgressDialog(R.string.common_msg_wait, false);
			AV_CFG_VideoColor vc = mColors[curChn].getVideoColor();
			switch (controlType) {
			case 4:
				// The value is changed in place on the object returned by getVideoColor, and
				// setColorConfig below then sends it.
				vc.nBrightness = getProgress(vc.nBrightness, add);
				break;
			case 5:
				vc.nContrast = getProgress(vc.nContrast, add);
				break;
			case 6:
				vc.nHue = getProgress(vc.nHue, add);
				break;
			case 7:
				vc.nSaturation = getProgress(vc.nSaturation, add);
				break;
			case 8:
				mColors[curChn].resert();
				return;
			}
			mColors[curChn].setColorConfig();
		}
	}

	private enum MenuMode {
		NORMAL,
		PLAYBACK_WINDOW,
		PLAYBACK_OTHER_WINDOW,
		PUSH_WINDOW
	}
}

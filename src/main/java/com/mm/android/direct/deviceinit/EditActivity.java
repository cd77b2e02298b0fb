/*
 * Takes a device serial number, typed in or passed as the result extra, and either hands it to
 * SmartConfigActivity for Wi-Fi setup or looks for the device on the network. run polls the search
 * on mHandler once a second. invoke, the INetSDK search callback, matches each found device by
 * serial and reports through mHandler. A match whose init status ends in 1 opens
 * DeviceInitActivity, and a CLOSE_DEVICE_INIT result closes this screen too.
 */
package com.mm.android.direct.deviceinit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.commonmodule.smartconfig.SmartConfigActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;
import com.mm.logic.utility.NetWorkUtility;
import com.mm.logic.utility.StringUtility;

public class EditActivity extends BaseActivity implements Runnable,
		CB_fSearchDevicesCB {

	private EditText enterCode;

	/**
	 * Set by invoke on the first match so later callbacks are ignored; reset before each new
	 * search.
	 */
	private boolean isFinish;
	/**
	 * 0 means no search is running; the old search is stopped before a new handle is stored.
	 */
	private long mSearchHandle = 0;

	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAILD = 2;
	private static final int NOT_INIT = 3;

	private DEVICE_NET_INFO_EX devicNetInfo;

	/**
	 * Number of one-second ticks run allows before giving up.
	 */
	private static final int TIME_OUT = 60;

	private int tag;

	/**
	 * Called for every handler message: it removes pending ticks and stops the search, so any
	 * single outcome ends the poll.
	 */
	private void clearSrc() {
		hindProgressDialog();
		mHandler.removeCallbacks(this);
		if (mSearchHandle != 0) {
			INetSDK.StopSearchDevices(mSearchHandle);
			mSearchHandle = 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_init_sn_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView title = (TextView) findViewById(R.id.title_center);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
		title.setText(getResources().getString(R.string.device_sn));
		backBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView enterNext = (TextView) findViewById(R.id.enter_code_next);
		enterNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sn = getDeviceSN();
				if (sn.length() == 0) {
					showToast(getResources().getString(
							R.string.dev_msg_sn_null));
					return;
				}
				// Serials shorter than 8 characters are refused before any search.
				if (sn.length() < 8) {
					showToast(getResources().getString(
							R.string.device_sn_not_exist));
					return;
				}
				if (!NetWorkUtility.checkWIFI(EditActivity.this)) {
					showToast(getResources().getString(
							R.string.smartconfig_msg_no_wifi));
					return;
				}
				if (getIntent().getExtras().getBoolean("isWifi",
						false)) { // wifi
					Intent intent = new Intent(EditActivity.this,
							SmartConfigActivity.class);
					intent.putExtra("devSN", sn);
					startActivityForResult(intent, 100);
				} else {
					showProgressDialog(getResources().getString(
							R.string.device_init_searching), false);
					// tag counts ticks from 0, so the first run starts a search at once.
					tag = 0;
					isFinish = false;
					mHandler.post(EditActivity.this);
				}
			}
		});
		enterCode = (EditText) findViewById(R.id.enter_code);
		String result = getIntent().getExtras().getString("result");
		// A serial supplied by the caller is filled in and locked against editing.
		if (result.length() != 0) {
			enterCode.setText(result);
			enterCode.setSelection(result.length());
			enterCode.setEnabled(false);
		}

	}

	private String getDeviceSN() {
		// Upper-casing both this and the found serial makes the match case-insensitive.
		return enterCode.getText().toString().toUpperCase();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			clearSrc();
			switch (msg.what) {
			case SEARCH_SUCCESS:

				Intent intent = new Intent(EditActivity.this,
						DeviceInitActivity.class);
				intent.putExtra("devicNetInfo", devicNetInfo);
				intent.putExtra("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
				startActivityForResult(intent, 100);
				break;
			case SEARCH_FAILD:
				showToast(getResources().getString(
						R.string.device_init_search_failed));
				break;
			case NOT_INIT:
				showToast(getResources().getString(
						R.string.device_init_not_init));
				break;
			}
		};
	};

	@Override
	public void run() {
		// The search is restarted every 5 ticks. Example: searches start at ticks 0, 5, ..., 60,
		// and at tick 60 SEARCH_FAILD is sent instead of another post, about 60 seconds after the
		// tap.
		if (tag % 5 == 0) {
			if (mSearchHandle != 0) {
				INetSDK.StopSearchDevices(mSearchHandle);
				mSearchHandle = 0;
			}
			mSearchHandle = INetSDK.StartSearchDevices(this);
		}
		if (tag == TIME_OUT) {
			mHandler.obtainMessage(SEARCH_FAILD).sendToTarget();
		} else {
			tag++;
			mHandler.postDelayed(this, 1000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == DeviceInitActivity.CLOSE_DEVICE_INIT) {
				setResult(DeviceInitActivity.CLOSE_DEVICE_INIT);
				finish();
			}
		}

	}

	@Override
	public void invoke(DEVICE_NET_INFO_EX ex) {
		if (isFinish) {
			return;
		}
		String sn = StringUtility.byteArray2String(ex.szSerialNo);
		if (getDeviceSN().equals(sn.toUpperCase())) {
			isFinish = true;
			byte[] byteInt = com.mm.android.direct.utility.StringUtility.getByteArray(ex.byInitStatus);
			// Only a last status byte of 1 lets init go ahead; any other value shows the not-init
			// message.
			if (byteInt[byteInt.length - 1] != 1) {
				Message message = mHandler.obtainMessage(NOT_INIT, byteInt[byteInt.length - 1]);
				mHandler.sendMessage(message);
			} else {
				devicNetInfo = ex;

				mHandler.obtainMessage(SEARCH_SUCCESS).sendToTarget();
			}
		}
	}

}

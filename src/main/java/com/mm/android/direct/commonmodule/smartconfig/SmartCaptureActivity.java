/*
 * Camera QR scanning screen that turns a decoded code into a device serial and hands it to
 * SmartEditActivity, or opens that screen empty for manual entry. The scanner view runs only
 * between onResume and onPause and is released in onDestroy. Decode callbacks go into
 * handleScanResult, which trims the text and calls startEditWithResult. The flashlightOn flag, the
 * scanner's torch and the toggle's drawable are kept in step by both the toggle click and
 * startEditWithResult. Results coming back from the edit screen are relayed to this screen's
 * caller, and this screen then closes.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class SmartCaptureActivity extends BaseActivity implements BaseScannerView.HandleDecodeResultListener {
	private ImageView flashlightButton;
	
	private DHScannerView scannerView;
	
	/**
	 * Tracks whether the torch is lit; flipped by the title-bar toggle and reset to false whenever
	 * the edit screen is opened.
	 */
	boolean flashlightOn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_capture);
		
		scannerView = (DHScannerView) findViewById(R.id.dh_scanview);
		scannerView.setHandleDecodeResuleListener(this);
		
		TextView titleCenter = (TextView) findViewById(R.id.title_center);
		ImageView imgbackImg = (ImageView) findViewById(R.id.title_left_image);
		flashlightButton = (ImageView) findViewById(R.id.title_right_image);
		titleCenter.setText(getResources().getString(R.string.dev_scan));
		imgbackImg.setBackgroundResource(R.drawable.title_manage_back_btn);
		// 初始化闪光灯按钮
		flashlightButton.setVisibility(View.VISIBLE);
		flashlightButton.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
		imgbackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		flashlightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashlightOn = !flashlightOn;
				scannerView.setFlashlightEnabled(flashlightOn);
				
				int resourceId = flashlightOn ? R.drawable.common_nav_lighting_h : R.drawable.common_nav_flashlight_close_selector;
				flashlightButton.setBackgroundResource(resourceId);
			}
		});

		TextView inputSnBtn = (TextView) findViewById(R.id.input_sn_btn);
		inputSnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty result makes SmartEditActivity leave its serial field editable, so the
				// user types the serial by hand.
				startEditWithResult("");
			}
		});

		// 华为手机上隐藏扫描区域提示图
		if ("huawei".equals(android.os.Build.MANUFACTURER)
				|| "HUAWEI".equals(android.os.Build.MANUFACTURER)) {
			findViewById(R.id.scanningarea_tip_img).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		scannerView.startScan();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		scannerView.stopScan();
	}
	
	@Override
	protected void onDestroy() {
		scannerView.release();
		super.onDestroy();
	}
	
	public void handleScanResult(String result) {
		if (result.equals("")) {
			showErrorToast("Scan failed!", 0);
		} else {
			// Keeps only the run of letters and digits right after the first "SN:" marker. For
			// example, "SN:ABC123;X" has its first non-alphanumeric character at index 9, so
			// substring(3, 9) gives "ABC123". When there is no such character, the run extends to
			// the end.
			if (result.indexOf("SN:") != -1) {
				int end = result.length();
				for (int i = result.indexOf("SN:") + 3; i < result.length(); i++) {
					if (!Character.isDigit(result.charAt(i)) && !Character.isLetter(result.charAt(i))) {
						end = i;
						break;
					}
				}
				result = result.substring(result.indexOf("SN:") + 3, end);
			}

			// When the decoded text contains commas, only the part after the last one is used. For
			// example, "a,b,SERIAL" gives lastIndexOf 3 and substring(4) = "SERIAL". Otherwise the
			// decoder's value is passed on unchanged, null included.
			String mixResult = AlarmBoxHelper.decodeScanResult(result);
			if (mixResult != null && mixResult.contains(",")) {
				int index = mixResult.lastIndexOf(",") + 1;
				result = mixResult.substring(index);
			} else {
				result = mixResult;
			}

			startEditWithResult(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is a custom code from the edit screen; its extras are copied into a fresh intent and
		// passed up. OK and CANCELED are passed up without data. Any other code leaves this screen
		// open, and scanning restarts in onResume.
		if (resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data);
			setResult(101, intent);
			finish();
		} else if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startEditWithResult(String result) {
		// Turns the torch off before leaving so it is not left lit under the edit screen, and
		// resets the flag and icon so the next toggle starts from off.
		scannerView.setFlashlightEnabled(false);
		flashlightOn = false;
		flashlightButton.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);

		Intent intent = new Intent(this, SmartEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		// Forwards the "from" extra this screen was started with, so SmartEditActivity can pass it
		// on to SmartConfigActivity.
		bundle.putString("from", getIntent().getStringExtra("from"));
		intent.putExtras(bundle);
		// Request code 100; onActivityResult reacts only to the result code.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onDecodeResult(String s, byte[] bytes, int width, int height) {
		handleScanResult(s);
	}

	@Override
	public void onDecodeFailed() {
		showErrorToast("Scan failed!", 0);
	}
}

/*
 * Scans a code with a ZxingView camera preview and passes the decoded text on to EditActivity, cut
 * down to a serial number when the text holds one. onCreate registers this activity as the view's
 * decode listener, so handleDecode is the callback that starts the edit step. A manual-entry
 * button reaches the same step with an empty string. When EditActivity returns result code 40004,
 * it is passed up to this activity's caller and this screen closes.
 */
package com.mm.android.direct.deviceinit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

public class WifiCaptureActivity extends BaseActivity implements IHandleDecodeListener{
	private ZxingView zxingView;

	/**
	 * Copies the extras this activity was started with so that EditActivity receives them too. It
	 * adds the decoded text as "result" and repeats the "fromAlarmBox" flag, which is false when
	 * absent. Request code 100 is the one onActivityResult matches.
	 */
	private void gotoEdit(String result){
		Intent intentEdit = new Intent(WifiCaptureActivity.this, EditActivity.class);
		Bundle extras = getIntent().getExtras();
		extras.putString("result", result);
		extras.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
		intentEdit.putExtras(extras);
		
		startActivityForResult(intentEdit, 100);
	}
	
    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
    	String resultString = result.getText();
    	if (resultString.equals("")) {
			showToast("Scan failed!");
		}else{
	    	// keep only the alphanumeric serial number that follows "SN:"
	    	if (resultString.indexOf("SN:") != -1) {
				int index = resultString.length();
				for (int i = resultString.indexOf("SN:") + 3; i < resultString.length(); i++) {
					if (!Character.isDigit(resultString.charAt(i))
							&& !Character.isLetter(resultString.charAt(i))) {
						index = i;
						break;
					}
				}

				resultString = resultString.substring(
						resultString.indexOf("SN:") + 3, index);
			}
	    	// Text without "SN:" is passed on whole.
	    	gotoEdit(AlarmBoxHelper.customSn(resultString));
		}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// Any other result leaves the scanner open for another try.
			if (resultCode == 40004) {
				setResult(40004);
				this.finish();
			}
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_init_capture);
		zxingView = (ZxingView)findViewById(R.id.zxing_view);
		zxingView.init(this, this);
		
		final TextView title = (TextView)findViewById(R.id.title_center);
		final ImageView leftBtn = (ImageView)findViewById(R.id.title_left_image);
		final ImageView rightBtn = (ImageView)findViewById(R.id.title_right_image);
		
		title.setText(getResources().getString(R.string.dev_scan));
		leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int resId;
				// The value flashHandler returns picks the icon: true shows the flashlight-on
				// selector and false shows the closed one.
				if (zxingView.getCameraManager().flashHandler()) {
					resId = R.drawable.common_nav_flashlight_selector;
				} else {
					resId = R.drawable.common_nav_flashlight_close_selector;
				}
				rightBtn.setBackgroundResource(resId);
			}
		});
		
		final TextView inputSN = (TextView)findViewById(R.id.input_sn_btn);
		inputSN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Manual entry opens the same edit screen with an empty result instead of a
				// scanned one.
				gotoEdit("");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The scanner view is released before the activity's own teardown, while onPause and
		// onResume below call it after super.
		zxingView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		zxingView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		zxingView.onResume();
	}
}

/*
 * Lets the user pick a wired or Wi-Fi connection and opens WifiCaptureActivity with isWifi set to
 * match, forwarding the fromAlarmBox extra. Both choices use request 100. A CLOSE_DEVICE_INIT
 * result from that chain is passed on, and this screen finishes.
 */
package com.mm.android.direct.deviceinit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

public class SelectDevTypeActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CLOSE_DEVICE_INIT closes this screen; any other result leaves it open for another
		// choice.
		if (requestCode == 100) {
			if (resultCode == DeviceInitActivity.CLOSE_DEVICE_INIT) {
				setResult(DeviceInitActivity.CLOSE_DEVICE_INIT);
				finish();
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_init_type);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView title = (TextView) findViewById(R.id.title_center);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
		ImageView btnRight = (ImageView) findViewById(R.id.title_right_image);
		// The right title button is hidden, so back is the only title-bar action.
		btnRight.setVisibility(View.INVISIBLE);
		title.setText(getResources().getString(
				R.string.device_connection_type));
		backBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		findViewById(R.id.device_init_type_wired).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SelectDevTypeActivity.this,
								WifiCaptureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isWifi", false);// 有线连接
						// fromAlarmBox is passed on so later screens can forward it; EditActivity
						// hands it to DeviceInitActivity.
						bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				});
		findViewById(R.id.device_init_type_wifi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SelectDevTypeActivity.this,
								WifiCaptureActivity.class);
						Bundle bundle = new Bundle();
						// Wi-Fi sets isWifi, which leads EditActivity to SmartConfigActivity
						// instead of a network search.
						bundle.putBoolean("isWifi", true);
						bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				});
	}
}

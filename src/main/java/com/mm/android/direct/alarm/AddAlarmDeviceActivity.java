/*
 * Shows a screen with two choices for adding an alarm device. One row opens AddAlarmBoxActivity
 * and the other opens AlarmBoxDetailActivity with fixed extras. Both are started for a result.
 * When either returns result code 101, this screen passes that code and its data back to its own
 * caller and closes. The title bar gets a back button that finishes the activity, and its
 * right-hand image is hidden.
 */
package com.mm.android.direct.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.gdmssphone.R;

public class AddAlarmDeviceActivity extends Activity {
	private LinearLayout alarmBoxLayout;
	private LinearLayout wiredAlarmLayout;
	/**
	 * The two request codes let onActivityResult tell which child screen returned.
	 */
	private final int boxRequestCode = 1235;
	private final int detailRequestCode = 12365;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_alarm_device_type);
		// Must run after setContentView, because every findViewById call reads the layout inflated
		// there.
		initViews();
	}

	public void initViews() {
		initTitleBar();
		this.alarmBoxLayout = ((LinearLayout) findViewById(R.id.alarm_box_ll));
		this.wiredAlarmLayout = ((LinearLayout) findViewById(R.id.wired_alarm_device_ll));
		this.alarmBoxLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddAlarmDeviceActivity.this, AddAlarmBoxActivity.class);
				AddAlarmDeviceActivity.this.startActivityForResult(intent, boxRequestCode);
			}
		});

		this.wiredAlarmLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddAlarmDeviceActivity.this, AlarmBoxDetailActivity.class);
				// Fixed extras that configure the detail screen, which is reached from the wired
				// row and not from the box row.
				intent.putExtra("type", 0);
				intent.putExtra("action", 1);
				intent.putExtra("deviceType", 3);
				AddAlarmDeviceActivity.this.startActivityForResult(intent, detailRequestCode);
			}
		});
	}

	private void initTitleBar() {
		ImageView btn_back = (ImageView) findViewById(R.id.title_left_image);
		btn_back.setBackgroundResource(R.drawable.title_manage_back_btn);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView addImage = (ImageView) findViewById(R.id.title_right_image);
		// INVISIBLE rather than GONE keeps the image's space, so the centered title does not
		// shift.
		addImage.setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(R.string.dev_add_device);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a cancel, leaves this screen open so the user can
		// choose again.
		if ((requestCode == this.boxRequestCode) && (resultCode == 101)) {
			setResult(resultCode, data);
			finish();
		}
		if ((requestCode == this.detailRequestCode) && (resultCode == 101)) {
			setResult(resultCode, data);
			finish();
		}
	}
}

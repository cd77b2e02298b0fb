/*
 * Three-step Wi-Fi setup host that shows one step fragment at a time in the fragment_comment
 * container. It starts with Step1Fragment, which receives this activity's intent extras as its
 * arguments. Fragments report which step they show through showStep, which updates the step
 * header. The back key and the close button end the flow the same way: RESULT_OK with a "deviceId"
 * extra when deviceId is set, otherwise RESULT_CANCELED.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;

public class SmartConfigActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Implemented by step fragments that want to see key presses before this activity handles
	 * them.
	 */
	public interface KeyDownListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}
	
	private ImageView closeButton;
	
	private View stepLineLeft;
	private View stepLineRight;
	private TextView stepNumber;
	private TextView stepTips;

	/**
	 * -1 means no device id is available; any other value is returned to the caller under
	 * "deviceId".
	 */
	private int deviceId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartconfig_steps);
		
		initViews();
		
		Fragment fragment = new Step1Fragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_comment, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_comment);
		if (fragment != null && fragment instanceof KeyDownListener) {
			KeyDownListener listener = (KeyDownListener) fragment;

			// A fragment returns false to consume the key, which stops processing before the back
			// handling below; returning true lets it continue.
			if (!listener.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (deviceId != -1) {
				Intent intent = new Intent();
				intent.putExtra("deviceId", deviceId);
				setResult(Activity.RESULT_OK, intent);
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
			
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the screens that start this one, a 101 result passes its data intent on
		// unchanged. RESULT_OK is not handled here, so this activity stays open when it receives
		// that code.
		if (resultCode == 101) {
			setResult(101, data);
			finish();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		initTitle();
		
		stepLineLeft = findViewById(R.id.step_line_left);
		stepLineRight = findViewById(R.id.step_line_right);
		
		stepNumber = (TextView) findViewById(R.id.step_number);
		
		stepTips = (TextView) findViewById(R.id.step_tips);
	}
	
	private void initTitle() {
		closeButton = (ImageView) findViewById(R.id.title_left_image);
		closeButton.setBackgroundResource(R.drawable.common_title_close);
		closeButton.setOnClickListener(this);
		
		TextView titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText(getString(R.string.smartconfig_title));
	}
	
	/**
	 * The connecting lines frame the current step: step 1 hides the left line, step 3 hides the
	 * right one, and step 2 shows both. Any other value leaves the header untouched.
	 */
	public void showStep(int step) {
		switch (step) {
		case 1:
			stepLineLeft.setVisibility(View.INVISIBLE);
			stepLineRight.setVisibility(View.VISIBLE);
			
			stepNumber.setText(R.string.smartconfig_step1_text);
			
			stepTips.setText(R.string.smartconfig_step1);
			break;
		case 2:
			stepLineLeft.setVisibility(View.VISIBLE);
			stepLineRight.setVisibility(View.VISIBLE);
			
			stepNumber.setText(R.string.smartconfig_step2_text);
			
			stepTips.setText(R.string.smartconfig_step2);
			break;
		case 3:
			stepLineLeft.setVisibility(View.VISIBLE);
			stepLineRight.setVisibility(View.INVISIBLE);
			
			stepNumber.setText(R.string.smartconfig_step3_text);
			
			stepTips.setText(R.string.smartconfig_step3);
			break;
		default:
			break;
		}
	}
	
	public void setCloseButtonEnabled(boolean enabled) {
		// Does nothing until initTitle has bound the close button.
		if (closeButton != null)
			CommonHelper2.setViewEnabledAnimated(closeButton, enabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title-bar close image is handled; it returns the same result as the back key.
		case R.id.title_left_image:
			if (deviceId != -1) {
				Intent intent = new Intent();
				intent.putExtra("deviceId", deviceId);
				setResult(Activity.RESULT_OK, intent);
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
			
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
	}
}

/*
 * Asks for the password of a device card whose encoded text arrives in the intent extra
 * "resultString". The confirm text tries to decode that text with the trimmed password. A failing
 * password shows a toast and keeps the screen open, while any other outcome returns result code 99
 * to the caller and closes the screen.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.buss.commonmodule.device.DeviceManager;

public class DeviceManagerDeviceCardDePwdActivity extends BaseMvpActivity implements View.OnClickListener{
	private PasswordEditTextEasy4Ip passwordEdit;
	private TextView confirmButton;
	private String resultText;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_manager_devicecard_depwd);
	}

	@Override
	protected void initView() {
		findViewById(R.id.title_left_image).setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.title_right_text);
		confirmButton.setOnClickListener(this);
		passwordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
		// Input goes through CharacterFilter with a space argument and is cut at 32 characters.
		passwordEdit.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter.LengthFilter(32)});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// The text is read once here and reused for every attempt.
		resultText = getIntent().getStringExtra("resultString");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			case R.id.title_right_text:
				verifyOldPassword();
				break;
			default:
				break;
		}
	}

	protected void verifyOldPassword(){
		// key -66 in the decoded result marks a wrong password
		if(DeviceManager.getInstance().decodeDeviceCard(resultText, passwordEdit.getText().toString().trim()).containsKey(-66)){
			showToastResWithDuration(R.string.login_psw_error, Toast.LENGTH_SHORT);
		}else {
			// Only the code 99 is set; the decoded map itself is not returned.
			setResult(99);
			finish();
		}
	}
}

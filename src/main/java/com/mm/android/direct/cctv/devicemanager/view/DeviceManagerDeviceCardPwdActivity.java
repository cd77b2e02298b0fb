/*
 * Sets a password for a device card. The user types an old and a new password, and confirm stays
 * disabled until both are non-blank. On confirm, validatePassword checks the pair. If it passes,
 * the device list from the "allDevice" extra is encoded with the trimmed new password, and
 * QRCodeActivity, started with request code 88, shows the result. A cancel result from that screen
 * closes this one as well.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.android.direct.commonmodule.utility.CommonTextUtils;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.Device;

import java.util.ArrayList;

public class DeviceManagerDeviceCardPwdActivity extends BaseMvpActivity implements View.OnClickListener{
	private PasswordEditTextEasy4Ip oldPassword, newPassword;
	private TextView confirmButton;
	private ArrayList<Device> allDevices;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_manager_devicecard_pwd);
	}

	@Override
	protected void initView() {
		findViewById(R.id.title_left_image).setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.title_right_text);
		confirmButton.setEnabled(false);
		confirmButton.setAlpha(0.5F);
		confirmButton.setOnClickListener(this);

		oldPassword = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
		newPassword = (PasswordEditTextEasy4Ip)findViewById(R.id.password_new_text);
		// Both fields take the same filters: CharacterFilter with a space argument and a
		// 32-character cap.
		oldPassword.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter.LengthFilter(32)});
		newPassword.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter.LengthFilter(32)});
		// Each field gets its own watcher, and both call updateConfirmButton, so an edit to either
		// field rechecks both.
		oldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmButton();
			}
		});

		newPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmButton();
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// This is an unchecked cast, so the caller must put an ArrayList of Device under
		// "allDevice".
		allDevices = (ArrayList<Device>)(getIntent().getSerializableExtra("allDevice"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not requestCode 88, so any child screen that returns
		// RESULT_CANCELED closes this one.
		if(resultCode == RESULT_CANCELED){
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			case R.id.title_right_text:
				if(checkPasswordRules()){
					// Encoding uses the trimmed new password; the old password serves only for the
					// rule check.
					String qrContent = DeviceManager.getInstance().encodeDeviceCard(allDevices, newPassword.getText().toString().trim());
					Intent intent = new Intent(DeviceManagerDeviceCardPwdActivity.this, QRCodeActivity.class);
					intent.putExtra("encodeResult", qrContent);
					startActivityForResult(intent, 88);
			    }

				break;
			default:
				break;
		}
	}

	protected void updateConfirmButton(){
		// Input of only spaces counts as empty: an old password of "  " with a new one of "abc"
		// keeps the button disabled.
		if(oldPassword.getText().toString().trim().length() > 0 && newPassword.getText().toString().trim().length() > 0){
			confirmButton.setEnabled(true);
			confirmButton.setAlpha(1.0F);
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setAlpha(0.5F);
		}
	}

	protected boolean checkPasswordRules(){
		boolean bPswRule = false;
		int result = CommonTextUtils.validatePassword(oldPassword.getText().toString(), newPassword.getText().toString());
		// 60001: passwords are equal, 60002: rule not matched, 60003: bad length
		if (result == 60001)
		{
			showToastResWithDuration(R.string.common_msg_pwd_modify_dif_pwd, Toast.LENGTH_SHORT);
		}
		else if (result == 60002)
		{
			showToastResWithDuration(R.string.device_password_rule, Toast.LENGTH_SHORT);
		}
		else if (result == 60003)
		{
			showToastResWithDuration(R.string.device_password_rule_length, Toast.LENGTH_SHORT);
		}
		else
		{
			// Any code other than the three listed lets the QR step run; each listed code shows
			// its toast and returns false.
			bPswRule = true;
		}

		return bPswRule;
	}
}

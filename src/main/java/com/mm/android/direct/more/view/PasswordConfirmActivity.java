/*
 * Collects a new password twice and stores it through the presenter once both entries match. All
 * view setup, including the two text watchers that enable or dim the title-bar confirm text, runs
 * in initData rather than initView, after initListener has created the presenter. The title-bar
 * confirm text and the hidden confirm button both lead to submitPassword, which checks the
 * entries, encrypts the password, stores it, turns protection on and finishes with RESULT_OK. The
 * back image and the back key finish with RESULT_CANCELED.
 */
package com.mm.android.direct.more.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.contract.PasswordSettingContract;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CharacterFilter;

public class PasswordConfirmActivity<T extends PasswordSettingContract.Presenter> extends BaseMvpActivity<T>
	implements View.OnClickListener, PasswordSettingContract.View2 {

	private PasswordEditTextEasy4Ip newPasswordEdit;
	private PasswordEditTextEasy4Ip confirmPasswordEdit;
	private TextView rightText;
	private Button confirmButton;

	protected PasswordSettingContract.Presenter presenter;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.pwd_setting_step2);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
		presenter = new PasswordSettingPresenter<>(this);

	}

	@Override
	protected void initData() {
		ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleLeftImage.setBackgroundResource(R.drawable.title_back_btn_s);
		titleLeftImage.setOnClickListener(this);

		((TextView) findViewById(R.id.title_center))
			.setText(R.string.local_cfg_pwd_protect);

		rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setText(R.string.common_confirm);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.password_confirm);
		newPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_confirm_edit);

		// Each field gets the same CharacterFilter built from a single space, applied to
		// characters as they are typed.
		newPasswordEdit.setFilters(new InputFilter[]{new CharacterFilter(" ")});
		confirmPasswordEdit.setFilters(new InputFilter[]{new CharacterFilter(" ")});

		newPasswordEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable editable) {
				// Rechecks after every edit of either field, so the confirm text follows the
				// current contents of both.
				PasswordConfirmActivity.this.updateConfirmState();
			}
		});
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable editable) {
				PasswordConfirmActivity.this.updateConfirmState();
			}
		});

		confirmButton.setOnClickListener(this);
		// The button stays registered with onClick but is GONE, so only the title-bar text can
		// trigger submission.
		confirmButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_image:
				cancel();
				break;

			case R.id.title_right_text:
			case R.id.password_confirm:
				submitPassword();
				break;

			default:
				break;
		}
	}

	private void submitPassword() {

		// The emptiness checks trim whitespace, but the match check below compares the raw text.
		// For example, "ab " and "ab" both pass the checks yet are treated as different.
		if (newPasswordEdit.getText().toString().trim().length() <= 0) {
			this.showToastResWithDuration(R.string.RC_account_enter_password, Toast.LENGTH_SHORT);
			this.newPasswordEdit.requestFocus();
		} else if (confirmPasswordEdit.getText().toString().trim().length() <= 0) {
			this.showToastResWithDuration(R.string.RC_account_enter_password, Toast.LENGTH_SHORT);
			this.confirmPasswordEdit.requestFocus();
		} else if (!newPasswordEdit
			.getText()
			.toString()
			.equals(confirmPasswordEdit
				.getText().toString())) {
			confirmPasswordEdit.requestFocus();
			this.showToastResWithDuration(
					R.string.common_msg_pwd_modify_dif_pwd,
					Toast.LENGTH_SHORT);
		} else {
			// The confirmation text is encrypted; the two fields are equal at this point. Storage
			// and enabling happen only for a non-null result, but RESULT_OK is set and the screen
			// finishes in either case.
			String password = presenter.encryptPassword(confirmPasswordEdit.getText().toString());
			if (password != null) {
				presenter.setPassword(password);
				presenter.setPasswordEnabled(true);
			}
			this.setResult(RESULT_OK);
			this.finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
	}

	protected void updateConfirmState() {
		// The title-bar text is enabled only when both trimmed fields are non-empty; otherwise it
		// is disabled and dimmed to half opacity.
		if (newPasswordEdit.getText().toString().trim().length() <= 0
				|| confirmPasswordEdit.getText().toString().trim().length() <= 0) {
			rightText.setEnabled(false);
			rightText.setAlpha(0.5f);
		} else {
			rightText.setEnabled(true);
			rightText.setAlpha(1f);
		}
	}

	private void cancel() {
		this.setResult(RESULT_CANCELED);
		this.finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed with true after cancelling; every other key goes to the superclass.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			ret = true;
		}
		return ret ? ret : super.onKeyDown(keyCode, event);
	}

}

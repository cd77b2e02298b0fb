/*
 * Collects a share text and hands it to the presenter's addShare, then closes the screen when
 * onAddShareSuccess is called. The confirm button is enabled only while the input holds non-blank
 * text, which the activity tracks through its own TextWatcher callbacks.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.cctv.devicemanager.contract.AddShareContract;
import com.mm.android.direct.cctv.devicemanager.presenter.AddSharePresenterImpl;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class DeviceAddShareActivity <T extends AddShareContract.AddSharePresenter>
		extends BaseMvpActivity<T>implements TextWatcher, View.OnClickListener,AddShareContract.AddShareView {
	private PasswordEditTextEasy4Ip passwordEdit;
	private TextView confirmButton;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_function_add_share);
	}

	@Override
	protected void initView() {
		((ImageView)findViewById(R.id.title_left_image)).setOnClickListener(this);
		confirmButton = (TextView)findViewById(R.id.title_right_text);
		confirmButton.setOnClickListener(this);
		// The button starts disabled and dimmed to half opacity because the field starts empty.
		confirmButton.setEnabled(false);
		confirmButton.setAlpha(0.5F);

		passwordEdit = (PasswordEditTextEasy4Ip)findViewById(R.id.device_function_add_share_edittext);
		// Input is capped at 64 characters, and longer pastes are cut.
		passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
		passwordEdit.setHint(getResources().getString(R.string.device_function_add_share_hint));
		// Registers this activity as the watcher, so afterTextChanged below drives the button
		// state.
		passwordEdit.addTextChangedListener(this);
		passwordEdit.setIsPassWordMode(false);
	}

	@Override
	protected void initListener() {
		presenter = (T) new AddSharePresenterImpl<AddShareContract.AddShareView>(this);
	}

	@Override
	protected void initData() {
		presenter.initIntentData(getIntent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			case R.id.title_right_text:
				// Leading and trailing spaces are trimmed before sending, matching the check that
				// enabled the button.
				presenter.addShare(passwordEdit.getText().toString().trim(), this);
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s. Input of only spaces trims to length 0 and keeps
		// the button disabled, while " ab " enables it.
		if(passwordEdit.getText().toString().trim().length() != 0){
			confirmButton.setEnabled(true);
			confirmButton.setAlpha(1.0F);
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setAlpha(0.5F);
		}
	}

	@Override
	public void onAddShareSuccess() {
		finish();
	}
}

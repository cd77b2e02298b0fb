/*
 * Collects an account entry to share a device with and sends it through
 * DeviceSharePresenter.addShare. The title confirm button starts disabled and half transparent,
 * and afterTextChanged enables it only while the trimmed input is non-empty. The presenter closes
 * the page through closePage.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddShareContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceSharePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;

@SuppressWarnings("rawtypes")
public class DeviceAddShareActivity<T extends AddShareContract.Presenter> extends BaseMvpActivity<T> implements TextWatcher, View.OnClickListener, AddShareContract.View {

    private PasswordEditTextEasy4Ip shareEditText;

    private TextView confirmButton;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_device_function_add_share);
    }

    @Override
    protected void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.title_right_text);
        confirmButton.setOnClickListener(this);
        // Starts disabled at alpha 0.5 because the field starts empty; afterTextChanged keeps the
        // enabled state and alpha in step.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);
        shareEditText = (PasswordEditTextEasy4Ip) findViewById(R.id.device_function_add_share_edittext);
        // Input is capped at 64 characters.
        shareEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        shareEditText.setHint(getResources().getString(R.string.device_function_add_share_hint));
        shareEditText.addTextChangedListener(this);
        shareEditText.setIsPassWordMode(false);
    }

    @Override
    protected void initListener() {
        // The presenter gets this activity as its view, which is how closePage is reached.
        presenter = (T) new DeviceSharePresenter<AddShareContract.View>(this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {// back
            this.finish();
        } else if (id == R.id.title_right_text) {// save
            // The text is trimmed, the same way as in the check that enables the button, so
            // whitespace-only input cannot be sent because the button stays disabled.
            presenter.addShare(shareEditText.getText().toString().trim(), this);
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
        // For example "  " trims to length 0 and keeps the button disabled, while " a " enables
        // it.
        if (shareEditText.getText().toString().trim().length() != 0) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.5f);
        }
    }

    @Override
    public void closePage() {
        // Called by the presenter to end the page.
        this.finish();
    }
}

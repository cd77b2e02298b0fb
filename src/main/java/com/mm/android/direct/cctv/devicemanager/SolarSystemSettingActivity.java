/*
 * Lets the user rename one solar component. The lifecycle hooks load the layout, build the views
 * and create a SolarSystemSettingPresenter, then have it read the launching Intent and fill the
 * name editor and id from its SolarSystemItem. The save button stays dimmed and disabled until the
 * trimmed text differs from the stored name. Tapping save validates the text and passes it to
 * presenter.rename, and the outcome comes back through onSaveResult.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.cctv.devicemanager.contract.SolarSystemContract;
import com.mm.android.direct.cctv.devicemanager.presenter.SolarSystemSettingPresenter;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

/**
 * 重命名页面
 */
public class SolarSystemSettingActivity<T extends SolarSystemContract.Presenter> extends BaseMvpActivity<T> implements OnClickListener, SolarSystemContract.SolarSystemSettingViewContract {
    private TextView titleView;
    private ClearPasswordEditText nameEdit;
    private TextView idValue;
    private ImageView saveButton;

    /**
     * Only loads the layout; the presenter itself is created in initListener.
     */
    @Override
    protected void initPresenter() {
        setContentView(R.layout.solar_system_setting);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initNameEditor();
    }

    @Override
    protected void initListener() {
        presenter = (T) new SolarSystemSettingPresenter(this);
    }

    /**
     * Needs the presenter from initListener and the views from initView. handleIntent runs before
     * getSolarItem is read.
     */
    @Override
    protected void initData() {
        presenter.handleIntent(getIntent());
        nameEdit.setText(presenter.getSolarItem().getName());
        idValue.setText(presenter.getSolarItem().getId());
    }

    private void initTitleBar(){
        ImageView btn = (ImageView) findViewById(R.id.title_left_image);
        btn.setBackgroundResource(R.drawable.title_btn_back);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        saveButton = (ImageView)findViewById(R.id.title_right_image);
        saveButton.setBackgroundResource(R.drawable.title_save_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        // Starts dimmed and disabled because the name has not been edited yet.
        saveButton.setAlpha(0.33f);
        saveButton.setEnabled(false);
        titleView = (TextView)findViewById(R.id.title_center);
        titleView.setText(R.string.common_setting);
    }

    private void initNameEditor(){
        nameEdit = (ClearPasswordEditText)findViewById(R.id.solar_name_editview);
        idValue = (TextView)findViewById(R.id.solar_setting_id_value);
        setupNameFocus();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The trimmed text is compared with the stored name, so turning "Roof" into " Roof
                // " keeps save disabled, while any other edit enables it. Setting the stored name
                // in initData also passes through here and leaves save disabled.
                String temp = s.toString().trim();
                Log.i("info", "nowText=" + temp);
                String name = presenter.getSolarItem().getName();
                if(temp.equals(name)){
                    saveButton.setAlpha(0.33f);
                    saveButton.setEnabled(false);
                }else{
                    saveButton.setAlpha(1f);
                    saveButton.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_image:
                saveName();
                break;
        }
    }

    private void saveName(){
        hideKeyboard();
        // The progress indicator appears only when validation passes; onSaveResult clears it.
        if(checkNameInput()) {
            showProgressRes(R.string.common_msg_wait, false);
            presenter.rename(nameEdit.getText().toString().trim());
        }
    }

    /**
     * Checks run in order: non-empty after trimming, then CommonHelper2.hasNoSpecialChars, then at
     * most 63 characters. The first failure shows its toast, puts focus back in the editor and
     * stops the save. For example, 64 characters fail the last check and 63 pass.
     */
    private boolean checkNameInput(){
        if(nameEdit.getText().toString().trim().length() == 0) {
            showToastResWithDuration(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }
        if(!CommonHelper2.hasNoSpecialChars(nameEdit.getText().toString().trim())) {
            showToastResWithDuration(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }
        if(nameEdit.getText().toString().trim().length () > 63) {
            showToastResWithDuration(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Receives the presenter's result code. On 3149880 it returns the trimmed name under
     * "new_solar_name" with result code 211 and closes. On 3149881 it shows the name-exists
     * message and stays open, and any other value shows a save failure.
     */
    @Override
    public void onSaveResult(int result) {
        hideProgress();
        if(3149880 == result) {
            String nameValue = nameEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("new_solar_name", nameValue);
            this.setResult(211, intent);
            showToastRes(R.string.emap_save_success);
            this.finish();
        }else if(3149881 == result){
            showToastRes(R.string.Solar_name_already_exist);
        }else{
            showToastRes(R.string.emap_save_failed);
        }
    }

    /**
     * Puts the cursor at the trimmed text length now and again each time the editor gains focus,
     * so typing continues after the name.
     */
    private void setupNameFocus() {
        nameEdit.setSelection(nameEdit.getText().toString().trim().length());
        nameEdit.setOnFocusChangeEXListener(new ClearPasswordEditText.OnFocusChangeEXListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameEdit.setSelection(nameEdit.getText().toString().trim().length());
                }
            }
        });
    }
}

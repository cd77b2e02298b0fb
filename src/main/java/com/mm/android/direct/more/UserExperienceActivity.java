/*
 * Shows one on/off setting as a selectable image and keeps it in step with shared preferences.
 * onCreate reads the stored flag into mbFlurryEnabled before the image is set up, so the image
 * starts in the saved state. A tap on the image goes through onClick: turning the setting on first
 * asks for confirmation in a dialog, while turning it off saves at once. saveSetting writes the
 * new value and then updates the image and the field together, so the field always matches what
 * the image shows.
 */
package com.mm.android.direct.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

/**
 * 用户体验改善计划界面
 */
public class UserExperienceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewCheckBox;
    
    /**
     * Cached copy of the flag. onClick reads it to choose between the dialog and an immediate
     * save, and saveSetting rewrites it after each change.
     */
    private boolean mbFlurryEnabled = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_layout);
        // Must run before initCheckbox, which selects the image from mbFlurryEnabled; if the order
        // were swapped, the image would show the default false.
        loadSetting();
        initTitleBar();
        initCheckbox();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Returning true consumes the back key, so only exitActivity's finish and slide animation
        // run instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /* 退出当前Activity */
    private void exitActivity() {
        finish();
        // Called right after finish so that the slide-back animation replaces the default closing
        // transition.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }
    
    /* 加载配置 */
    private void loadSetting() {
        mbFlurryEnabled = PreferenceHelper.isFlurryEnabled(this);
    }
    
    /* 加载标题栏，并设置标题 */
    private void initTitleBar() {
        
        ImageView imageView = (ImageView) findViewById(R.id.title_left_image);
        imageView.setBackgroundResource(R.drawable.title_btn_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(R.string.user_experience);
    }
    
    /* 加载体验改善计划状态 */
    private void initCheckbox() {
        mImageViewCheckBox = (ImageView) findViewById(R.id.user_experience_checkbox);
        mImageViewCheckBox.setOnClickListener(this);
        mImageViewCheckBox.setSelected(mbFlurryEnabled);
    }
    
    /* 保存配置*/
    private void saveSetting(boolean isEnable) {
        SharedPreferences sharedPreferences = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("flurryEnable", isEnable);
        // commit writes synchronously, so the value is stored before the image and the field
        // change.
        editor.commit();
        
        mImageViewCheckBox.setSelected(isEnable);
        mbFlurryEnabled = isEnable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_image:
            exitActivity();
            break;
        case R.id.user_experience_checkbox:
            //如果没开启的话，此处弹出Dialog
            if(!mbFlurryEnabled){
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.user_experience_alert).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener(){
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        saveSetting(!mbFlurryEnabled);
                    }
                }).show();
            }else {
                // Here the flag is true, so this saves false without asking.
                saveSetting(!mbFlurryEnabled);
            }
            break;
        default:
            break;
        }
    }
}

/*
 * Hosts PersonalMessageFragment under a title bar showing the system-message label, with a back
 * image that closes the activity.
 */
package com.mm.android.messagemodule.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.ui.activity.PersonalMessageFragment;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

public class PersonMessageActivity extends BaseMvpFragmentActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageModuleResources.layout.message_module_person_message_layout);
        TextView title = (TextView) findViewById(MessageModuleResources.id.title_center);
        title.setText(MessageModuleResources.string.setting_system_message);
        View titleBack = findViewById(MessageModuleResources.id.title_left_image);
        titleBack.setBackgroundResource(MessageModuleResources.drawable.title_btn_back);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        PersonalMessageFragment fragment = new PersonalMessageFragment();
        transaction.replace(MessageModuleResources.id.message_layout, fragment);
        // Replace puts a new fragment into message_layout each time onCreate runs, including after
        // recreation. commitAllowingStateLoss lets the commit go ahead even if state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }
}

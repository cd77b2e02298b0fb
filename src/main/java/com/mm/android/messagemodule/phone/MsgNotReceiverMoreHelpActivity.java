/*
 * Shows a help screen for messages that did not arrive. It inflates the help layout and adds a
 * title back button that closes the screen.
 */
package com.mm.android.messagemodule.phone;

import android.os.Bundle;
import android.view.View;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class MsgNotReceiverMoreHelpActivity extends BaseMvpActivity {
    
    /**
     * The base hooks are empty; setup runs from onCreate.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageModuleResources.layout.message_module_activity_msg_not_receiver_more_help);

        initViews();

    }

    private void initViews() {
        // Makes the title bar's left image visible, styles it as a back button and finishes the
        // activity when it is tapped.
        View leftButton = findViewById(MessageModuleResources.id.title_left_image);
        leftButton.setBackgroundResource(MessageModuleResources.drawable.title_back_btn_s);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MsgNotReceiverMoreHelpActivity.this.finish();
            }
        });
    }
}

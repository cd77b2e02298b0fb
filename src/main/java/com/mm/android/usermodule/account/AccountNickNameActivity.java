/*
 * Shows the current nickname from the optional USER_INFO extra in an edit box and returns the
 * typed text to the caller through setResult before finishing. The title's id 0 click finishes
 * without setResult, so the caller sees a canceled result.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;

/**
 * Edits the account's nickname (USER_INFO's) and hands it back as USER_MODULE_NICK_NAME.
 */
public class AccountNickNameActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private EditText nickNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_account_nick_name);
        CommonTitle title = (CommonTitle) findViewById(R.id.common_title);
        title.initView(R.drawable.user_module_title_back, 0, R.string.k_account_nick_name);
        title.setOnTitleClickListener(this);
        nickNameEdit = (EditText) findViewById(R.id.nickname_edit);
        UniUserInfo userInfo = (UniUserInfo) getIntent().getSerializableExtra("USER_INFO");
        // With no extra or no nickname the box starts empty rather than failing.
        if (userInfo != null && userInfo.getNickName() != null) {
            nickNameEdit.setText(userInfo.getNickName());
        }
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so surrounding spaces never reach the caller and an
                // all-space entry comes back as an empty string.
                setResult(RESULT_OK, new Intent().putExtra("USER_MODULE_NICK_NAME", nickNameEdit.getText().toString().trim()));
                finish();
            }
        });
    }

    @Override
    public void onTitleClick(int id) {
        // Only title id 0 closes the screen; other title clicks do nothing.
        if (id == 0) {
            finish();
        }
    }
}

/*
 * Loads the saved name and auto-login flag into the form in onCreate and writes them back on save;
 * any other click is the logout. Both buttons share onClick, and both end by finishing the screen.
 */
package com.mm.android.direct.devicemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

/**
 * The DDNS account that the device type choice shows and opens. The account is kept in the
 * "dss_config" preferences the type choice reads ("ddnsName", "ddnsAutoLogin"); no DDNS server is
 * reached from here, so saving imports no device and the screen closes without a result.
 * With "accountManger" set, the stored account is shown with a logout.
 */
public class DDNSManagerActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences mPref;
    private EditText mName;
    private CheckBox mAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddns_manager_layout);
        mPref = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        mName = (EditText) findViewById(R.id.ddns_account_name);
        mAutoLogin = (CheckBox) findViewById(R.id.ddns_account_auto_login);
        mName.setText(mPref.getString("ddnsName", ""));
        mAutoLogin.setChecked(mPref.getBoolean("ddnsAutoLogin", false));
        findViewById(R.id.ddns_account_save).setOnClickListener(this);
        View logout = findViewById(R.id.ddns_account_logout);
        logout.setOnClickListener(this);
        // The logout button shows only when the intent's accountManger extra is true; the extra
        // defaults to false.
        logout.setVisibility(getIntent().getBooleanExtra("accountManger", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ddns_account_save) {
            // The name is stored trimmed, and an empty field stores an empty name. commit writes
            // synchronously, before finish runs.
            mPref.edit().putString("ddnsName", mName.getText().toString().trim())
                    .putBoolean("ddnsAutoLogin", mAutoLogin.isChecked()).commit();
        } else {
            // Logout clears the logged-in and auto-login flags but keeps ddnsName, so the form
            // shows the name again next time.
            mPref.edit().putBoolean("ddnsLogined", false).putBoolean("ddnsAutoLogin", false).commit();
        }
        finish();
    }
}

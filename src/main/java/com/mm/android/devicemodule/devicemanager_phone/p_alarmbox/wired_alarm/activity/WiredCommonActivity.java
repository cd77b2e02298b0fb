/*
 * Picks the page from the intent and, for the arming page, hosts a SecurityFragment in
 * R.id.content with the intent's bundle as its arguments.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.direct.gdmssphone.R;

/**
 * The wired alarm device's settings pages from its device settings: "integer_param" 1 is the
 * arming page, whose "device" comes in the "seria_param" bundle. The project holds no PGM output
 * page (2), which leaves the screen at once.
 */
public class WiredCommonActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contain_layout);
        // Any value other than 1, including a missing extra read as 0, closes the screen.
        if (getIntent().getIntExtra("integer_param", 0) != 1) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragment, so a new one is added only on
        // first creation. A missing bundle gives null arguments, which SecurityFragment accepts.
        if (savedInstanceState == null) {
            SecurityFragment fragment = new SecurityFragment();
            fragment.setArguments(getIntent().getBundleExtra("seria_param"));
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}

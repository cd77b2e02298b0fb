/*
 * Builds its content view in code as a FrameLayout with id fragment_content. On a fresh start it
 * places an AlarmBoxFragment there, holding the device named by the "box_id" extra. Hosted pages
 * step back by calling onChildFragmentNotify.
 */
package com.mm.android.direct.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.DeviceDbManager;

/**
 * Host of the alarm box pages, opened for the box in the "box_id" extra. Hosted pages
 * (LocalFileFragment with the alarm box's files) go back through onChildFragmentNotify.
 */
public class AlarmActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_content);
        setContentView(content);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing box_id is read as -1. If getDeviceById then gives null, or gives a wired
            // device (type 3), AlarmBoxFragment chooses the first stored alarm box instead.
            args.putSerializable("alarmBoxInfo", DeviceDbManager.getInstance().getDeviceById(getIntent().getIntExtra("box_id", -1)));
            Fragment page = new AlarmBoxFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, page).commit();
        }
    }

    /**
     * A hosted page went back: the page under it shows again, or the screen closes.
     */
    public void onChildFragmentNotify() {
        // Only transactions added to the back stack count here. The first page is committed
        // without one, so going back from it closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}

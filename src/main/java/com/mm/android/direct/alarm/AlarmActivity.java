package com.mm.android.direct.alarm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.mm.android.direct.gdmssphone.R;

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
    }

    /**
     * A hosted page went back: the page under it shows again, or the screen closes.
     */
    public void onChildFragmentNotify() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}

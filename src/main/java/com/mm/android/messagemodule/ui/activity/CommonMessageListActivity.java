/*
 * Picks one fragment from two boolean extras, gives it all of the intent's extras as arguments,
 * and puts it in place of the whole content view.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.messagemodule.phone.MessageLoginFragment;
import com.mm.android.messagemodule.phone.PushCenterFragment;

/**
 * The message list screen (/MessageModule/activity/CommonMessageListActivity). MessageListInterceptor
 * marks the route: without a logged-in account a personal or video message list shows the login
 * page, otherwise the message center.
 */
public class CommonMessageListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one again here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // Either flag alone is enough for the login page; with both missing, the message center
        // shows.
        if (getIntent().getBooleanExtra("personal_no_login_message", false)
                || getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
            fragment = new MessageLoginFragment();
        } else {
            fragment = new PushCenterFragment();
        }
        // An intent without extras gives an empty Bundle, so the fragment's arguments are not
        // null.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // android.R.id.content is the activity's own content frame, so the activity sets no layout
        // of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}

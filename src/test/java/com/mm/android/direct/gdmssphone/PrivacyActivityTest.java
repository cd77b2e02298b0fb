package com.mm.android.direct.gdmssphone;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The plain Application until MyApplication can start here (its app provider is not routed yet).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyActivityTest {

    @Test
    public void nextWaitsForTheReadBoxAndRecordsTheAgreement() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        View next = activity.findViewById(R.id.next);
        View read = activity.findViewById(R.id.read_img);
        assertFalse(next.isEnabled());

        read.performClick();
        assertTrue(next.isEnabled());
        read.performClick();
        assertFalse(next.isEnabled());
        // back does not skip the statement
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        read.performClick();
        next.performClick();
        assertTrue(activity.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
        assertTrue(activity.isFinishing());
    }
}

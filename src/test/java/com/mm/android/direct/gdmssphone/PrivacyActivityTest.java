package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void thePolicyAndAgreementLinksOpenTheirPages() throws Exception {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        for (int link : new int[] {R.id.privacy_text, R.id.user_arguement}) {
            activity.findViewById(link).performClick();
            String url = shadowOf(activity).getNextStartedActivity().getStringExtra("URL");
            String page = new java.util.Scanner(activity.getAssets()
                    .open(url.substring("file:///android_asset/".length())), "UTF-8").useDelimiter("\\A").next();
            assertTrue(url, page.contains("<h1>"));
        }
    }
}

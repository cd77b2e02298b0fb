/*
 * Drives the privacy statement screen. The next button stays disabled until the read box is
 * ticked, back does not leave, and agreeing stores privacy_agreed in the dss_config preferences
 * and finishes the screen. Each link must lead to an asset page holding an h1 heading. Every text
 * view is checked for WCAG contrast against the page background, using the relative luminance
 * formula.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

        // The read box toggles, so the first click enables next and the second click disables it
        // again.
        read.performClick();
        assertTrue(next.isEnabled());
        read.performClick();
        assertFalse(next.isEnabled());
        // back does not skip the statement
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // This third click ticks the box again, so the click on next is accepted.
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
            // The URL is the failure message, so a failing run names the link that broke.
            assertTrue(url, page.contains("<h1>"));
        }
    }

    @Test
    public void eachTextReadsClearlyOnThePage() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The first child of the content frame is the layout root. Its background must be a
        // ColorDrawable, or the cast below throws.
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertReadable(page, ((ColorDrawable) page.getBackground()).getColor());
    }

    /** Each text but the buttons' (their own background) has a contrast of at least 4.5:1 with the background. */
    private static void assertReadable(View view, int background) {
        // Buttons are skipped. Every other TextView is measured against the one page colour, so a
        // nested background of its own is not taken into account.
        if (view instanceof TextView && !(view instanceof Button)) {
            double text = luminance(((TextView) view).getCurrentTextColor()), page = luminance(background);
            // Contrast ratio (lighter + 0.05) / (darker + 0.05); black on white gives (1 + 0.05) /
            // (0 + 0.05) = 21, grey text of equal luminance to the page gives 1.
            double contrast = (Math.max(text, page) + 0.05) / (Math.min(text, page) + 0.05);
            assertTrue(((TextView) view).getText() + ": " + contrast, contrast >= 4.5);
        }
        // The instanceof test is in the loop condition, so a view that is not a group skips the
        // loop and recursion ends at the leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertReadable(((ViewGroup) view).getChildAt(i), background);
        }
    }

    /**
     * sRGB relative luminance: each channel is scaled to 0..1, linearised, and weighted by 0.2126,
     * 0.7152 and 0.0722, so white gives 1.0 and black gives 0.
     */
    private static double luminance(int colour) {
        double[] c = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            // Values at or below 0.03928 take the linear segment (divide by 12.92); above it, the
            // 2.4 power curve applies, e.g. 255 gives ((1 + 0.055) / 1.055)^2.4 = 1.
            c[i] = c[i] / 255 <= 0.03928 ? c[i] / 255 / 12.92 : Math.pow((c[i] / 255 + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }
}

/*
 * Builds the settings screens and checks their listed controls. assertShows requires a height of
 * at least 48 dp and some visible content, found by a depth-first search for non-empty text or a
 * sized image. assertTapChangesColour adds a click and compares the colour of the image's current
 * state before and after. The default page screen is also checked so that the door choice looks
 * different from home. The local screen is checked so that the hard decoding box agrees with
 * AppSettings after it is tapped.
 */
package com.mm.android.direct.gdmssphone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.UserExperienceActivity;
import com.mm.android.direct.more.view.PasswordSettingActivity;
import com.mm.android.direct.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings' controls show: each switch and box an image whose colour tells its state apart,
 * each row and link a word, all of a height that a finger can tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingControlsTest {

    @Test
    public void switchesBoxesRowsAndLinksShowAndCanBeTapped() {
        UniGeneralSettingActivity general = Robolectric.buildActivity(UniGeneralSettingActivity.class).setup().get();
        assertShows(general, R.id.default_preview_layout, R.id.memory_playback);
        // The auto playback box must change colour when tapped, so its on and off states look
        // different.
        assertTapChangesColour(general, R.id.auto_playback);

        UniDefaultPreviewActivity pages = Robolectric.buildActivity(UniDefaultPreviewActivity.class).setup().get();
        assertShows(pages, R.id.default_home_layout, R.id.default_preview_layout, R.id.default_door_layout, R.id.default_alarm_layout);
        pages.findViewById(R.id.default_door_layout).performClick();
        // After door is picked, its image must differ in colour from home's, so the chosen page
        // stands out from the others.
        assertNotEquals(colour(pages, R.id.default_home), colour(pages, R.id.default_door));
        // the settings provider outlives the test's application: the live preview again
        pages.findViewById(R.id.default_preview_layout).performClick();

        UniLocalSettingActivity local = Robolectric.buildActivity(UniLocalSettingActivity.class).setup().get();
        assertTapChangesColour(local, R.id.local_cfg_hard_decoding_checkbox);
        assertShows(local, R.id.setting_ptz, R.id.setting_capture_mode, R.id.setting_denoise, R.id.setting_push_tag);
        // This runs after the tap, so the box's selected state must match the stored setting,
        // which shows that the click wrote AppSettings.
        assertEquals(AppSettings.getInstance(local).isHardDecoding(), local.findViewById(R.id.local_cfg_hard_decoding_checkbox).isSelected());

        assertShows(Robolectric.buildActivity(UserExperienceActivity.class).setup().get(), R.id.user_experience_checkbox);
        assertShows(Robolectric.buildActivity(PasswordSettingActivity.class).setup().get(), R.id.pwd_reset_layout);
        assertShows(Robolectric.buildActivity(UniMoreFuncActivity.class).setup().get(), R.id.alexa, R.id.google_home);
        assertShows(Robolectric.buildActivity(UniAboutActivity.class).setup().get(), R.id.declare, R.id.user_protect_guide, R.id.user_experience);
    }

    /** Each view is at least 48 dp high and holds a word or an image. */
    private static void assertShows(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            // 48 dp is turned into pixels with the screen density, e.g. 48 px at density 1 and 96
            // px at density 2.
            assertTrue(name + " is " + view.getHeight() + " px high", view.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
            assertTrue(name + " shows nothing", showsSomething(view));
        }
    }

    private static boolean showsSomething(View view) {
        // Non-empty text counts at once; otherwise an image with a positive intrinsic width
        // counts, so a plain ColorDrawable (intrinsic width -1) does not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0) {
            return true;
        }
        // Children are searched in order, and the first one that shows something ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertTapChangesColour(Activity activity, int id) {
        // The control must also pass the height and content check before its colour is compared.
        assertShows(activity, id);
        int before = colour(activity, id);
        activity.findViewById(id).performClick();
        assertNotEquals(before, colour(activity, id));
    }

    private static int colour(Activity activity, int id) {
        // getCurrent picks the drawable for the image's present state, which must be a
        // GradientDrawable or the cast throws; its ColorStateList's default colour is what is
        // compared.
        return ((GradientDrawable) ((ImageView) activity.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}

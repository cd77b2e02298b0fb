/*
 * Stores denoise level 2 and checks that the local settings screen shows the name at index 2, and
 * shows the push time as 10 s. It then opens CommonSpinnerActivity from the denoise row, picks row
 * 4, and returns that result through receiveResult. The live screen and a freshly built one must
 * both show the name at index 4, so the pick is both displayed and stored.
 */
package com.mm.android.direct.gdmssphone.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniLocalSettingActivityTest {

    @Test
    public void denoiseIsShownPickedInTheListAndKept() {
        // The level is stored before the screen is built, so onCreate reads it; it indexes the
        // local_setting_deniose array.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setDenoise(2);
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.local_setting_deniose);
        UniLocalSettingActivity activity = Robolectric.buildActivity(UniLocalSettingActivity.class).setup().get();
        assertEquals(names[2], ((TextView) activity.findViewById(R.id.setting_denoise_value)).getText().toString());
        // No push time stored: the 10 seconds that the push events play then.
        assertEquals("10 s", ((TextView) activity.findViewById(R.id.setting_push_time_value)).getText().toString());

        activity.findViewById(R.id.setting_denoise).performClick();
        // The intent is kept so that receiveResult below returns the pick under the request code
        // the screen started it with.
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        CommonSpinnerActivity spinner = Robolectric.buildActivity(CommonSpinnerActivity.class, list).setup().get();
        // The spinner's content view is the ListView itself; row 4 selects names[4].
        shadowOf((ListView) shadowOf(spinner).getContentView()).performItemClick(4);
        // The spinner's own result code and intent are passed back unchanged, as the system would
        // deliver them.
        shadowOf(activity).receiveResult(list, shadowOf(spinner).getResultCode(), shadowOf(spinner).getResultIntent());

        assertEquals(names[4], ((TextView) activity.findViewById(R.id.setting_denoise_value)).getText().toString());
        // A new instance reads only stored state, so this shows that the pick was saved, not
        // merely shown.
        UniLocalSettingActivity again = Robolectric.buildActivity(UniLocalSettingActivity.class).setup().get();
        assertEquals(names[4], ((TextView) again.findViewById(R.id.setting_denoise_value)).getText().toString());
    }
}

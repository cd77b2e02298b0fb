/*
 * Opens the rename screen for a solar item whose known names are "Panel 1" and "Panel 2", then
 * tries two names in turn. A name already on that list is refused and the screen stays open. A new
 * name finishes the screen with result code 211 and the name under "new_solar_name", the pair that
 * SolarSystemActivity reads back.
 */
package com.mm.android.direct.cctv.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolarSystemSettingActivityTest {

    @Test
    public void aNameTheDeviceUsesIsRefusedAndANewOneIsHandedBack() {
        SolarSystemItem item = new SolarSystemItem(SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE, "Panel 1", "3");
        // These names form the set a new name is checked against; the item's own current name is
        // on the list as well.
        item.addItemName("Panel 1");
        item.addItemName("Panel 2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolarSystemSettingActivity.class)
                .putExtra("solar_item", item);
        SolarSystemSettingActivity activity = Robolectric.buildActivity(SolarSystemSettingActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.solar_name_editview);

        name.setText("Panel 2");
        activity.findViewById(R.id.title_right_image).performClick();
        // Drains the looper so a finish posted by the click would already have run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The same field is reused, so the screen must accept a second attempt after a refusal.
        name.setText("Roof panel");
        activity.findViewById(R.id.title_right_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(211, shadowOf(activity).getResultCode());
        assertEquals("Roof panel", shadowOf(activity).getResultIntent().getStringExtra("new_solar_name"));
    }
}

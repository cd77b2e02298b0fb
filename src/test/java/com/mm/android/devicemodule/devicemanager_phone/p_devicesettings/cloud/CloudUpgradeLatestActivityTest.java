/*
 * Checks the screen shown when the device already runs the latest firmware. The currentVersion
 * extra is shown unchanged as the current version, the description shows the already-latest text,
 * and the left title image closes the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeLatestActivityTest {

    @Test
    public void showsTheCurrentVersionAsLatestAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudUpgradeLatestActivity.class)
                .putExtra("currentVersion", "2.800.0000000.5.R");
        CloudUpgradeLatestActivity activity = Robolectric.buildActivity(CloudUpgradeLatestActivity.class, intent).setup().get();

        assertEquals("2.800.0000000.5.R", ((TextView) activity.findViewById(R.id.current_version)).getText().toString());
        assertEquals(activity.getString(R.string.device_upgrade_alreay_latest_version),
                ((TextView) activity.findViewById(R.id.upgrage_description)).getText().toString());

        // isFinishing is checked right after the click without idling the looper, so the close
        // must happen within the click handler itself.
        activity.findViewById(R.id.title_left_image).performClick();
        assertTrue(activity.isFinishing());
    }
}

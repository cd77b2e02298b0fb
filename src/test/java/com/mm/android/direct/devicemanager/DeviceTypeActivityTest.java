/*
 * Checks the device type chooser: each button starts its own screen, and a result coming back from
 * the wired screen is passed on unchanged, with the same code and gIds extra, as this screen's own
 * result before it finishes.
 */
package com.mm.android.direct.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mm.android.direct.cctv.devicemanager.WifiTypeActivity;
import com.mm.android.direct.cctv.devicemanager.WiredTypeActivity;
import com.mm.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTypeActivityTest {

    @Test
    public void theTypeChoiceOpensTheWifiAndWiredScreensAndHandsTheAddedDeviceBack() {
        DeviceTypeActivity activity = Robolectric.buildActivity(DeviceTypeActivity.class).setup().get();
        activity.findViewById(R.id.wifi_device).performClick();
        assertEquals(WifiTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.wired_device).performClick();
        Intent wired = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiredTypeActivity.class.getName(), wired.getComponent().getClassName());

        // The test only checks that code 101 and gIds 3 come back unchanged as the chooser's
        // result.
        shadowOf(activity).receiveResult(wired, 101, new Intent().putExtra("gIds", 3));
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("gIds", -1));
    }
}

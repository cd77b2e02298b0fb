/*
 * Checks adding a device over Wi-Fi. The config button must start SmartCaptureActivity with "from"
 * set to "cctv", and whatever that scan screen returns is passed back unchanged. Camera permission
 * is granted before the click, so no missing grant stands between the click and the scan screen
 * starting.
 */
package com.mm.android.direct.cctv.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiTypeActivityTest {

    @Test
    public void theWifiSetupScansTheCodeAndHandsTheAddedDeviceBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WifiTypeActivity activity = Robolectric.buildActivity(WifiTypeActivity.class).setup().get();
        activity.findViewById(R.id.wifi_config).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("cctv", scan.getStringExtra("from"));

        // Simulates the scan screen finishing with code 101 and id 7; this screen must finish and
        // pass on both values, so its caller gets the same id it would get from the address flow.
        shadowOf(activity).receiveResult(scan, 101, new Intent().putExtra("gIds", 7));
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("gIds", -1));
    }
}

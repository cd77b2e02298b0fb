/*
 * Drives adding a device by address through the real screens under Robolectric. A click on the
 * wired type screen starts the detail screen, whose name, address and password fields are filled
 * before the save button is clicked. The result arrives after the click returns, so each test
 * polls with waitFor, running queued main-looper tasks between checks, until the screen finishes
 * or a toast appears. One test looks up the stored device and its channels through the id handed
 * back in the result; the other checks that a refused login leaves the screen open and stores
 * nothing.
 */
package com.mm.android.direct.cctv.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    /**
     * Polls the condition every 10 ms for up to 20 seconds and runs queued main-looper tasks on
     * each pass, so callbacks posted from other threads get delivered; the assertion fails the
     * test once the deadline passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the detail screen straight after the save click, before any outcome exists, so
     * callers must do their own waiting.
     */
    private static DeviceDetailActivity openByAddress(String password) {
        WiredTypeActivity wired = Robolectric.buildActivity(WiredTypeActivity.class).setup().get();
        wired.findViewById(R.id.device_type_ip).performClick();
        Intent detail = shadowOf(wired).getNextStartedActivity();
        // Confirms the IP type button really routes to DeviceDetailActivity before the captured
        // intent is reused.
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building from the captured intent hands the detail screen whatever extras the wired type
        // screen put on it.
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Shop NVR");
        ((EditText) activity.findViewById(R.id.device_edit_address)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.device_edit_password)).setText(password);
        activity.findViewById(R.id.title_right_image).performClick();
        return activity;
    }

    @Test
    public void aWiredDeviceAddedByAddressIsStoredWithItsChannels() throws Exception {
        final DeviceDetailActivity activity = openByAddress("admin123");
        waitFor(activity::isFinishing);

        // The stored row's id comes back under "gIds"; with -1 as the default, a missing extra
        // makes the lookup fail at assertNotNull.
        assertEquals(101, shadowOf(activity).getResultCode());
        int id = shadowOf(activity).getResultIntent().getIntExtra("gIds", -1);
        Device device = DeviceDbManager.getInstance().getDeviceById(id);
        assertNotNull(device);
        assertEquals("Shop NVR", device.getDeviceName());
        assertEquals(3, device.getDeviceType());
        // Four channels are expected here even though the test stores none itself.
        assertEquals(4, ChannelDbManager.getInstance().getChannelsByDeviceId(id).size());
    }

    @Test
    public void aDeviceThatRefusesTheLoginIsNotStored() throws Exception {
        // Cleared first so a toast left over from an earlier test cannot end the wait at once.
        ShadowToast.reset();
        DeviceDetailActivity activity = openByAddress("wrong-password");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
        // The name check must come back false, meaning no row was written under the name that was
        // entered.
        assertFalse(DeviceDbManager.getInstance().isNameExist("Shop NVR", 0));
    }
}

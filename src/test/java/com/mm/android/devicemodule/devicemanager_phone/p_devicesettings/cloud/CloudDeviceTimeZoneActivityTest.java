/*
 * Checks the cloud time zone screen end to end. A summer time range that is too short is refused,
 * then a city and a valid range are saved to the cloud, and a second screen reads them back.
 * During the save, work on the IO scheduler is held back while the garbage collector runs, to
 * check that the screen still gets the cloud's answer afterwards. tearDown stops the server and
 * resets the RxJava hooks, so the replaced IO scheduler does not carry over into later tests.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.direct.cloud.TestCloud;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTimeZoneActivityTest {

    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
        rx.plugins.RxJavaHooks.reset();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theCityAndSummerTimeAreSavedOnTheCloudAfterACollectionAndReadBackAndAShortRangeIsRefused() throws Exception {
        server = TestCloud.startLoggedIn("owner@example.com", "pw1");
        Context context = RuntimeEnvironment.getApplication();
        CloudManager cloud = CloudManager.getInstance();
        cloud.bindDevice("SN0005", "Garden", "admin", "pw");
        DeviceEntity device = new DeviceEntity();
        device.setSN("SN0005");
        // The entity carries only the serial. Everything else the screen shows is read from the
        // cloud for that serial.
        Intent intent = new Intent(context, CloudDeviceTimeZoneActivity.class).putExtra("deviceEntity", device);

        final CloudDeviceTimeZoneActivity first = Robolectric.buildActivity(CloudDeviceTimeZoneActivity.class, intent).setup().get();
        // The test waits for save to become enabled before touching the form, and treats that as
        // the end of the initial load.
        waitFor(() -> first.findViewById(R.id.devices_time_zone_save).isEnabled());
        assertFalse(((CheckBox) first.findViewById(R.id.devices_summer_time)).isChecked());
        first.findViewById(R.id.devices_summer_time).performClick();
        ((EditText) first.findViewById(R.id.devices_summer_time_start)).setText("03-29 02:00");
        ((EditText) first.findViewById(R.id.devices_summer_time_end)).setText("03-29 02:30");
        // The range from 03-29 02:00 to 03-29 02:30 spans only 30 minutes. The screen is expected
        // to refuse it with a toast and stay open.
        first.findViewById(R.id.devices_time_zone_save).performClick();
        assertFalse(first.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        ((EditText) first.findViewById(R.id.devices_summer_time_end)).setText("10-25 03:00");
        first.findViewById(R.id.devices_time_zone_city).performClick();
        // Picks the city at index 5. The label is expected to read "(timeZone)name", and the
        // expected text is built the same way from CityHelper for comparison.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        CityHelper.City city = CityHelper.getHelper().getCityByIndex(context, 5);
        String cityShown = "(" + city.getTimeZone() + ")" + city.getName();
        assertEquals(cityShown, ((TextView) first.findViewById(R.id.devices_time_zone_city)).getText().toString());
        // the save waits while memory is collected: the screen still hears its answer
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // Every IO-scheduler task now runs on a new thread that first waits on hold, so the save's
        // cloud call cannot start until the latch is released. If the wait is interrupted, the
        // task is dropped.
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.from(r -> new Thread(() -> {
            try { hold.await(); } catch (InterruptedException e) { return; }
            r.run();
        }).start()));
        first.findViewById(R.id.devices_time_zone_save).performClick();
        // Three gc calls 50 ms apart run while the save is held. The screen must still finish once
        // the latch is released.
        for (int i = 0; i < 3; i++) { System.gc(); Thread.sleep(50); }
        hold.countDown();
        waitFor(first::isFinishing);

        // A fresh screen is opened with the same intent and loads from the cloud. The summer time
        // box being checked marks that load as done, after which the start, end and city must
        // match what was saved.
        final CloudDeviceTimeZoneActivity second = Robolectric.buildActivity(CloudDeviceTimeZoneActivity.class, intent).setup().get();
        waitFor(() -> ((CheckBox) second.findViewById(R.id.devices_summer_time)).isChecked());
        assertEquals("03-29 02:00", ((EditText) second.findViewById(R.id.devices_summer_time_start)).getText().toString());
        assertEquals("10-25 03:00", ((EditText) second.findViewById(R.id.devices_summer_time_end)).getText().toString());
        assertEquals(cityShown, ((TextView) second.findViewById(R.id.devices_time_zone_city)).getText().toString());
    }
}

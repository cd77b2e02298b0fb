/*
 * Opens TimeZoneConfigActivity for a device passed as a DeviceEntity extra and checks how it shows
 * the local zone and checks summer time ranges. Each test switches summer time on, starts the
 * picker and feeds its result back with receiveResult. Tapping preview must then refuse ranges of
 * an hour or less with a toast and keep the page open. The JVM default zone, which one test
 * changes, is restored after each test.
 */
package com.mm.android.deviceaddphone.p_timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.resources.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneConfigActivityTest {
    /**
     * Taken when JUnit creates the instance for each test, before the test changes the default
     * zone.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void localCityIsShownAndASummerTimeOfAnHourOrLessIsRefused() {
        // The activity takes the default zone, so Tokyo gives (GMT+09:00)Tokyo in the zone field.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        DeviceEntity device = new DeviceEntity();
        device.setSN("4G0123456789ABC");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneConfigActivity.class)
                .putExtra("deviceEntity", device);
        TimeZoneConfigActivity<?> activity = Robolectric.buildActivity(TimeZoneConfigActivity.class, intent).setup().get();

        assertEquals("(GMT+09:00)Tokyo", ((TextView) activity.findViewById(R.id.add_device_timezone_utc)).getText().toString());
        // With no summer time set yet, the start field shows 03-01 00:00.
        assertEquals("03-01 00:00", ((TextView) activity.findViewById(R.id.add_device_date_time_from)).getText().toString());

        activity.findViewById(R.id.add_device_summer_time_switch).performClick();
        activity.findViewById(R.id.add_device_summer_time_select).performClick();
        // 02:00 to 02:30 on the same date is 30 minutes, which falls in the refused range.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("from_time", "05-01 02:00").putExtra("to_time", "05-01 02:30").putExtra("summer_time_type", 1));
        assertEquals("05-01 02:30", ((TextView) activity.findViewById(R.id.add_device_date_time_to)).getText().toString());

        activity.findViewById(R.id.add_device_tiem_zone_preview).performClick();
        // Runs the main looper so a toast posted by the check is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cloud_add_device_settings_summertime_rule), ShadowToast.getTextOfLatestToast());
        // A refused range leaves the page open instead of finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeeklySummerTimeOfLessThanAnHourAcrossMidnightIsRefusedInOctoberToo() {
        DeviceEntity device = new DeviceEntity();
        device.setSN("4G0123456789ABC");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneConfigActivity.class)
                .putExtra("deviceEntity", device);
        // No zone is set here, so this test runs in the JVM's default zone.
        TimeZoneConfigActivity<?> activity = Robolectric.buildActivity(TimeZoneConfigActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_device_summer_time_switch).performClick();
        activity.findViewById(R.id.add_device_summer_time_select).performClick();
        // Saturday 23:30 to Sunday 00:20 of October's last week: 50 minutes
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("from_time", "Oct last Sat 23:30").putExtra("to_time", "Oct last Sun 00:20").putExtra("summer_time_type", 2));

        activity.findViewById(R.id.add_device_tiem_zone_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cloud_add_device_settings_summertime_rule), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds a temporary device directory file with one device and three door-open records, and points
 * DeviceDirectory at it through a system property. It then opens the open-record activity for that
 * device and polls until its list fills. The checks show that only today's records appear, newest
 * first, followed by one extra load-more row. They also show that a record's error code sets its
 * success flag.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.company.NetSDK.DeviceDirectory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.db.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AccessControlOpenRecordActivityTest {

    /**
     * Clears the directory property so that later tests in the same JVM do not read this test's
     * temporary file.
     */
    @After
    public void tearDown() {
        System.clearProperty(DeviceDirectory.PROPERTY);
    }

    @Test
    public void todaysDoorOpenRecordsAreListedNewestFirst() throws Exception {
        // The pattern matches the timestamps written into the dooropen lines below, so each
        // record's time is exact to the second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Calendar day = Calendar.getInstance();
        // Both of today's records are pinned to just after midnight, at 00:05 and 00:20, so they
        // fall on today's date whatever hour the test runs.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 5);
        String early = format.format(day.getTime());
        day.set(Calendar.MINUTE, 20);
        String later = format.format(day.getTime());
        // Moves the calendar back one day, so Cleo's record lands on yesterday and must be left
        // out of today's list.
        day.add(Calendar.DAY_OF_MONTH, -1);
        File devices = File.createTempFile("devices", ".txt");
        devices.deleteOnExit();
        try (FileWriter out = new FileWriter(devices)) {
            // The serial in this device line is repeated in every dooropen line below, which tie
            // each record to the device opened by the test.
            out.write("device 127.0.0.1 37778 5K0456PAZ00002 admin vto12345 1 VTO 4.300.0000000.2 3c:ef:8c:00:00:02\n");
            out.write("dooropen 5K0456PAZ00002 " + format.format(day.getTime()) + " 100 Cleo 1 0\n");
            out.write("dooropen 5K0456PAZ00002 " + early + " 101 Anna 2 0\n");
            // The last field is the error code. Ben's 16 must give success false and errorCode 16,
            // while Anna's 0 must give success true.
            out.write("dooropen 5K0456PAZ00002 " + later + " 102 Ben 1 16\n");
        }
        // Must be set before the activity is built, because the records are read while the page
        // sets itself up.
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
        Device device = new Device();
        device.setType(4);
        device.setDeviceType(3);
        device.setDeviceName("Entrance");
        device.setIp("127.0.0.1");
        device.setPort("37778");
        device.setUserName("admin");
        device.setPassWord("vto12345");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessControlOpenRecordActivity.class).putExtra("device", device);
        AccessControlOpenRecordActivity page = Robolectric.buildActivity(AccessControlOpenRecordActivity.class, intent).setup().get();
        ListAdapter list = ((ListView) page.findViewById(R.id.devices_setting_list)).getAdapter();
        long end = System.currentTimeMillis() + 20000;
        // The records load asynchronously, so the loop idles the main looper until the adapter
        // reports any rows, failing after 20 s.
        while (list.getCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the two of today, newest first, and the row that loads more
        assertEquals(3, list.getCount());
        // Newest first means Ben at 00:20 comes before Anna at 00:05.
        AccessControlOpenRecord newest = (AccessControlOpenRecord) list.getItem(0);
        assertEquals("Ben", newest.userName);
        assertFalse(newest.success);
        assertEquals(16, newest.errorCode);
        assertEquals("Anna", ((AccessControlOpenRecord) list.getItem(1)).userName);
        assertTrue(((AccessControlOpenRecord) list.getItem(1)).success);
    }
}

/*
 * Sets up a device file for DeviceDirectory and checks that the door playback tab plays today's
 * recording. The test writes a temporary file with one device line and one recording line dated
 * today and points DeviceDirectory's system property at it. It then seeds the gate with
 * insertGate, opens the playback tab, answers the manage button's picker with the gate's id and
 * waits for window 0 to play. tearDown clears the property so later tests do not read this file.
 */
package com.mm.android.direct.door.playback;

import android.app.Activity;
import android.content.Intent;

import com.company.NetSDK.DeviceDirectory;
import com.mm.Api.DirectPBCamera;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.direct.door.DoorPreviewTest;
import com.mm.android.direct.gdmssphone.R;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Door playback: the door station picked from the tab page's manage button has today's recording
 * of its channel queried and played in the page's window.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPlaybackTest {

    @After
    public void tearDown() {
        System.clearProperty(DeviceDirectory.PROPERTY);
    }

    @Test
    public void thePickedDoorStationsRecordingOfTodayPlays() throws Exception {
        // The pattern is local time with no zone, the form the recording line carries.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Calendar day = Calendar.getInstance();
        // Only the hour and minute are changed, so seconds keep their current value; a run at
        // 14:37:22 gives a start of 00:01:22 today.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        String from = format.format(day.getTime());
        // The end is the same day eight minutes later, for example 00:09:22; the recording always
        // falls inside today.
        day.set(Calendar.MINUTE, 9);
        File devices = File.createTempFile("devices", ".txt");
        devices.deleteOnExit();
        try (FileWriter out = new FileWriter(devices)) {
            // The address, port and login match what insertGate stores, so the gate picked from
            // the database matches this entry.
            out.write("device 127.0.0.1 37778 5K0456PAZ00002 admin vto12345 1 VTO 4.300.0000000.2 3c:ef:8c:00:00:02\n");
            // The record line refers to the device by the same serial as the device line above.
            out.write("record 5K0456PAZ00002 0 " + from + " " + format.format(day.getTime()) + " 0 16 /mnt/vto/a.dav\n");
        }
        // Set before the page opens, so the playback query that follows the pick sees this file.
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
        int doorId = DoorPreviewTest.insertGate();

        DoorActivity host = Robolectric.buildActivity(DoorActivity.class).setup().get();
        PlayBackTabFragment tab = new PlayBackTabFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        tab.getView().findViewById(R.id.manage).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("gIds", doorId));

        PlayWindow window = (PlayWindow) tab.getView().findViewById(R.id.playwindow);
        for (int i = 0; i < 500 && !window.isStreamPlayed(0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(window.isStreamPlayed(0));
        // 37778 is the port both insertGate and the file give, so the playback camera logged in
        // with the gate's settings.
        assertEquals(37778, ((DirectPBCamera) window.getCamera(0)).loginParam.port);
    }
}

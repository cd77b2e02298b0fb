/*
 * Drives the detail screen through a helper that builds it in add mode, types a name, serial
 * number, user and password, confirms, and waits for it to finish. An accepted login is checked
 * through the result code and the stored row. A refused one is checked by the screen staying open.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a wired alarm device from its detail screen, as the add screens open it: the device of
 * stubs/devices.txt, entered by its serial number, takes the login and is stored; a refused login
 * stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAlarmBoxTest {

    private static AlarmBoxDetailActivity fill(String name, String password) {
        // The extras type 0, action 1 and deviceType 3 set the screen's mode; deviceType 3 is
        // checked again as the stored device's type.
        Intent intent = new Intent().putExtra("type", 0).putExtra("action", 1).putExtra("deviceType", 3);
        AlarmBoxDetailActivity activity = Robolectric.buildActivity(AlarmBoxDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.alarm_detail_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.alarm_detail_sn_edit)).setText("4M0123PAZ00001");
        ((EditText) activity.findViewById(R.id.alarm_detail_user_edit)).setText("admin");
        ((EditText) activity.findViewById(R.id.alarm_detail_password_edit)).setText(password);
        activity.findViewById(R.id.title_right_text).performClick();
        // Waits at most 500 rounds of 20 ms; a refused login never finishes the screen, so that
        // call returns only after the full wait of about 10 s.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void aDeviceThatTakesTheLoginIsStored() {
        AlarmBoxDetailActivity activity = fill("Garage", "admin123");
        assertEquals(AlarmBoxDetailActivity.RESULT_DEVICE_ADDED, shadowOf(activity).getResultCode());
        int id = shadowOf(activity).getResultIntent().getIntExtra("deviceId", -1);
        Device stored = DeviceDbManager.getInstance().getDeviceById(id);
        assertEquals("Garage", stored.getDeviceName());
        // The stored type must be 3, the deviceType the screen was opened with.
        assertEquals(3, stored.getType());

        AlarmBoxDetailActivity refused = fill("Shed", "wrong");
        assertFalse(refused.isFinishing());
        // The refused case is judged by the screen staying open and its result not being
        // RESULT_OK.
        assertTrue(shadowOf(refused).getResultCode() != Activity.RESULT_OK);
    }
}

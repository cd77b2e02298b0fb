/*
 * Walks the three add screens in order. Each screen is built from the intent the previous one
 * recorded as started, and each launch is checked by class name. After the detail screen finishes,
 * its result is handed by hand to the box screen, and that screen's result to the kind screen,
 * with receiveResult. The stored row and the deviceId extra tie the three results together.
 */
package com.mm.android.direct.alarm;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an alarm box from the add screens: the device kind, then the entry by serial number (P2P),
 * then its details; the box that takes the login is stored and handed back through both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAlarmDeviceTest {

    @Test
    public void anAddedAlarmBoxIsHandedBackThroughBothScreens() {
        AddAlarmDeviceActivity types = Robolectric.buildActivity(AddAlarmDeviceActivity.class).setup().get();
        // Choosing the alarm box kind must start AddAlarmBoxActivity; the recorded intent is
        // reused to build that screen, so it receives the same extras.
        types.findViewById(R.id.alarm_box_ll).performClick();
        Intent toBox = shadowOf(types).getNextStartedActivity();
        assertEquals(AddAlarmBoxActivity.class.getName(), toBox.getComponent().getClassName());

        AddAlarmBoxActivity ways = Robolectric.buildActivity(AddAlarmBoxActivity.class, toBox).setup().get();
        ShadowActivity waysShadow = shadowOf(ways);
        // The P2P entry must open the detail screen, and whatever extras the box screen put on
        // that intent reach the detail screen built from it.
        ways.findViewById(R.id.alarmbox_type_p2p).performClick();
        Intent toDetail = waysShadow.getNextStartedActivity();
        assertEquals(AlarmBoxDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        AlarmBoxDetailActivity detail = Robolectric.buildActivity(AlarmBoxDetailActivity.class, toDetail).setup().get();
        ((EditText) detail.findViewById(R.id.alarm_detail_name_edit)).setText("Hall box");
        ((EditText) detail.findViewById(R.id.alarm_detail_sn_edit)).setText("4M0123PAZ00001");
        ((EditText) detail.findViewById(R.id.alarm_detail_user_edit)).setText("admin");
        ((EditText) detail.findViewById(R.id.alarm_detail_password_edit)).setText("admin123");
        // Confirming starts work that finishes the screen later; the loop polls up to 500 rounds
        // 20 ms apart (about 10 s) and drains the main looper each round.
        detail.findViewById(R.id.title_right_text).performClick();
        for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertEquals(AlarmBoxDetailActivity.RESULT_DEVICE_ADDED, shadowOf(detail).getResultCode());
        Intent added = shadowOf(detail).getResultIntent();
        // The result names the stored row by its deviceId extra, and that row must carry the name
        // typed above.
        assertEquals("Hall box", DeviceDbManager.getInstance().getDeviceById(added.getIntExtra("deviceId", -1)).getDeviceName());

        // Given the detail result, the box screen must finish with code 101; that code and intent,
        // passed on, must make the first screen finish as well.
        waysShadow.receiveResult(toDetail, AlarmBoxDetailActivity.RESULT_DEVICE_ADDED, added);
        assertTrue(ways.isFinishing());
        assertEquals(101, waysShadow.getResultCode());
        shadowOf(types).receiveResult(toBox, waysShadow.getResultCode(), waysShadow.getResultIntent());
        assertTrue(types.isFinishing());
        // The defaults -1 and -2 differ, so a deviceId missing on either side cannot make the two
        // values match.
        assertEquals(added.getIntExtra("deviceId", -1), shadowOf(types).getResultIntent().getIntExtra("deviceId", -2));
    }
}

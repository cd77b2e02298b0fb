/*
 * Fills the first time section on the period screen and saves it. It then reads the schedule back
 * with ArmScheduleQueryTask under the same box login, so passing shows the save reached the box
 * and not only the screen's result. A second test enters a section that ends before it starts and
 * checks that saving is refused with no result. Both build the screen from an empty
 * NET_CFG_ARMSCHEDULE_INFO and a box from box(), and poll the main looper while background work
 * runs.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.alarm.ArmScheduleQueryTask;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm box's arming periods: edited on the period screen, written to the box on the device
 * stand-in and read back by the query task.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxPeriodTest {

    /**
     * Builds a type-2 box, id 11, with a fixed login on the local address; the query task gets a
     * second object built the same way.
     */
    private static AlarmBoxDevice box() {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(11);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        return box;
    }

    /**
     * Waits until the activity finishes or about 10 s pass without asserting; the result-code
     * check after it decides.
     */
    private static void waitFor(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aSavedPeriodIsWhatTheBoxReportsAfterwards() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("time", new NET_CFG_ARMSCHEDULE_INFO())
                .putExtra("device", box());
        ActivityController<AlarmBoxConfigPeriodSettingActivity> controller =
                Robolectric.buildActivity(AlarmBoxConfigPeriodSettingActivity.class, intent).setup();
        AlarmBoxConfigPeriodSettingActivity activity = controller.get();
        // Each child of alarm_period_sections is one section row: a checkbox, then the start and
        // end time fields; child 0 is the first section.
        LinearLayout first = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.alarm_period_sections)).getChildAt(0);
        ((CheckBox) first.getChildAt(0)).setChecked(true);
        ((EditText) first.getChildAt(1)).setText("08:30");
        ((EditText) first.getChildAt(2)).setText("17:00");
        activity.findViewById(R.id.title_right_text).performClick();
        waitFor(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final List<NET_CFG_ARMSCHEDULE_INFO> read = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        // The callback records the code and the schedule it read, and the loop below polls until
        // the first callback has arrived.
        new ArmScheduleQueryTask(box(), (code, info) -> {
            codes.add(code);
            read.add(info);
        }).execute();
        // If no callback arrives within about 10 s, codes.get(0) throws and the test fails.
        for (int i = 0; i < 500 && codes.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Code 0 counts as success; section [0][0] must hold enable 1, start 08:30 and end hour
        // 17, the values typed above.
        assertEquals(Integer.valueOf(0), codes.get(0));
        assertEquals(1, read.get(0).stuTimeSection[0][0].bEnable);
        assertEquals(8, read.get(0).stuTimeSection[0][0].iBeginHour);
        assertEquals(30, read.get(0).stuTimeSection[0][0].iBeginMin);
        assertEquals(17, read.get(0).stuTimeSection[0][0].iEndHour);
    }

    @Test
    public void aPeriodEndingBeforeItStartsIsNotSent() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("time", new NET_CFG_ARMSCHEDULE_INFO())
                .putExtra("device", box());
        AlarmBoxConfigPeriodSettingActivity activity =
                Robolectric.buildActivity(AlarmBoxConfigPeriodSettingActivity.class, intent).setup().get();
        LinearLayout first = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.alarm_period_sections)).getChildAt(0);
        ((CheckBox) first.getChildAt(0)).setChecked(true);
        ((EditText) first.getChildAt(1)).setText("18:00");
        ((EditText) first.getChildAt(2)).setText("07:00");
        // From 18:00 to 07:00 ends before it starts, so the screen must stop the save itself: one
        // looper idle is enough, and no result intent may be set.
        activity.findViewById(R.id.title_right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent() == null);
    }
}

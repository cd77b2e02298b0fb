package com.mm.android.direct.alarm.wired;

import android.content.Intent;
import android.widget.ListView;

import com.company.NetSDK.NET_IN_SET_ALARMMODE;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A wired alarm device's areas on the device stand-in: the area page logs in and lists the
 * areas' states; arming an area (as the area screen does) needs the device's password and shows
 * on the page afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAreasTest {

    private static Device wired() {
        Device device = new Device();
        device.setType(3);
        device.setId(21);
        device.setDeviceName("Wired");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        return device;
    }

    private static String rowText(ListView list, int row) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= row; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (String) list.getAdapter().getItem(row);
    }

    private static NET_IN_SET_ALARMMODE arm(int area, String password) {
        NET_IN_SET_ALARMMODE in = new NET_IN_SET_ALARMMODE();
        in.nAreaNum = 1;
        in.emArmType = 1;
        in.arrAreas[0] = area;
        System.arraycopy(password.getBytes(), 0, in.szPwd, 0, password.length());
        return in;
    }

    @Test
    public void anArmedAreaShowsArmedOnTheAreaPage() throws Exception {
        ActivityController<WiredPreviewActivity> controller = Robolectric.buildActivity(WiredPreviewActivity.class,
                new Intent().putExtra("alarmBoxInfo", wired())).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list);
        String disarmed = controller.get().getString(R.string.arming_disarm);
        assertTrue(rowText(list, 2).endsWith(disarmed));

        assertFalse(WiredAlarmManager.getInstance().setAlarmMode(arm(3, "wrong")));
        assertTrue(WiredAlarmManager.getInstance().setAlarmMode(arm(3, "admin123")));
        controller.pause().resume();
        ((android.widget.ArrayAdapter<?>) list.getAdapter()).clear();
        assertEquals("3  " + controller.get().getString(R.string.arming_total), rowText(list, 2));
    }
}

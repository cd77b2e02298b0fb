/*
 * Follows the ARouter route to the wired arming page and checks what happens there. A plain
 * activity starts the route with the device in a bundle. The recorded intent is then used to build
 * the real page. The page must list the device by name and open the wired preview for it when the
 * row is tapped.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.WiredCommonActivity;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WiredCommonActivityTest {

    @Test
    public void theArmingPageOfAWiredDeviceOpensItsAreas() {
        Device device = new Device();
        device.setType(3);
        device.setDeviceName("Wired");
        Bundle param = new Bundle();
        param.putSerializable("device", device);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The path string is passed exactly as written; the bundle rides under "seria_param" and
        // an int of 1 under "integer_param".
        ARouter.getInstance().build("/DeviceModule/activity/ WiredCommonActivity")
                .withBundle("seria_param", param).withInt("integer_param", 1).navigation(settings);
        // Robolectric records the start instead of launching it, so the test builds the page
        // itself from this intent and keeps the route's extras.
        Intent route = shadowOf(settings).getNextStartedActivity();
        assertEquals(WiredCommonActivity.class.getName(), route.getComponent().getClassName());
        WiredCommonActivity page = Robolectric.buildActivity(WiredCommonActivity.class, route).setup().get();

        ListView list = (ListView) page.findViewById(R.id.list);
        // Row 0 holds the device name, which shows that the page unpacked the device from the
        // routed bundle.
        assertEquals("Wired", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The preview intent must carry the same device under "alarmBoxInfo".
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WiredPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Wired", ((Device) opened.getSerializableExtra("alarmBoxInfo")).getDeviceName());
    }
}

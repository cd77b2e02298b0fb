package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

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
        WiredCommonActivity page = Robolectric.buildActivity(WiredCommonActivity.class, new Intent()
                .putExtra("seria_param", param).putExtra("integer_param", 1)).setup().get();

        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals("Wired", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WiredPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Wired", ((Device) opened.getSerializableExtra("alarmBoxInfo")).getDeviceName());
    }
}

package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mm.android.devicemodule.R;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoorDeviceDetailActivityTest {

    @Test
    public void aDoorStationAddedByAddressIsStoredAsADoorDeviceOnceItAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorDeviceDetailActivity.class)
                .putExtra("type", "add").putExtra("deviceType", 3);
        DoorDeviceDetailActivity activity = Robolectric.buildActivity(DoorDeviceDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Front door");
        ((EditText) activity.findViewById(R.id.device_edit_address)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.device_edit_port)).setText("37778");
        ((EditText) activity.findViewById(R.id.device_edit_user_name)).setText("admin");
        ((EditText) activity.findViewById(R.id.device_edit_password)).setText("vto12345");
        activity.findViewById(R.id.title_right_image).performClick();

        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1000, shadowOf(activity).getResultCode());
        Device stored = DeviceDbManager.getInstance().getDeviceById(shadowOf(activity).getResultIntent().getIntExtra("gIds", -1));
        assertTrue(stored instanceof DoorDevice);
        assertEquals("Front door", stored.getDeviceName());
        assertEquals(1, stored.getType());
    }
}

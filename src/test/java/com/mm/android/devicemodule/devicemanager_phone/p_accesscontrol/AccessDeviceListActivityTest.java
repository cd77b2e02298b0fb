/*
 * Checks the access-device picker. It stores three devices, of which two share the type that the
 * picker lists. It then opens the picker with the first of those marked as already chosen and taps
 * the other one. The result must carry the tapped device's id and the device itself, and the
 * picker must finish.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessDeviceListActivityTest {

    /**
     * Inserts a device row and then copies the latest sequence value of the "devices" table onto
     * the object. This gives the test the row id the database assigned, which the picker later
     * compares against.
     */
    private static Device stored(String name, int type) {
        Device device = new Device();
        device.setType(type);
        device.setDeviceName(name);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid(name);
        DeviceDbManager.getInstance().insertDevice(device);
        device.setId(DBHelper.getInstance().getSequence("devices"));
        return device;
    }

    @Test
    public void theAccessDevicePickedGoesBackToTheAccessPage() {
        // The type-0 device is stored only to prove that the picker filters by type: the list
        // below must hold two rows, not three.
        stored("Camera", 0);
        Device first = stored("Gate", 4);
        Device second = stored("Door", 4);
        AccessDeviceListActivity picker = Robolectric.buildActivity(AccessDeviceListActivity.class,
                new Intent().putExtra("openDeviceId", first.getId())).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.isItemChecked(0));

        // Row 1 is the second type-4 device stored, "Door". Tapping it must return RESULT_OK with
        // its id under "gIds" and the device under "device".
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(second.getId(), result.getIntExtra("gIds", 0));
        assertEquals("Door", ((Device) result.getSerializableExtra("device")).getDeviceName());
        assertTrue(picker.isFinishing());
    }
}

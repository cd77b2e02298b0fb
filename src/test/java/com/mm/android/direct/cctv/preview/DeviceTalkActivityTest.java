/*
 * Saves two devices and opens the talk picker with the first one's id under "talkId", which must
 * leave that device's row checked. Tapping the other device's row must return RESULT_OK with that
 * device's id under "talkId".
 */
package com.mm.android.direct.cctv.preview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Talk: the device to talk with is picked from the saved devices and handed back as "talkId". */
@RunWith(RobolectricTestRunner.class)
public class DeviceTalkActivityTest {

    /**
     * Inserts a device and returns the devices table's sequence value, which is the id of this
     * newly inserted row.
     */
    private static int save(String name) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        DeviceDbManager.getInstance().insertDevice(device);
        return DBHelper.getInstance().getSequence("devices");
    }

    @Test
    public void pickedDeviceIsReturned() {
        int hall = save("Hall");
        int yard = save("Yard");
        Intent intent = new Intent().putExtra("talkId", hall);
        DeviceTalkActivity activity = Robolectric.buildActivity(DeviceTalkActivity.class, intent).setup().get();
        // The list is the first child of the content view; it is not looked up by an id.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int yardRow = -1;
        // Rows are matched by name, so the test does not rely on list order; the row for the
        // preselected id must already be checked.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Yard".equals(list.getItemAtPosition(i))) {
                yardRow = i;
            }
            if ("Hall".equals(list.getItemAtPosition(i))) {
                assertEquals(true, list.isItemChecked(i));
            }
        }
        // Taps the second device's row with a null view, which should end the picker with that
        // device's id.
        list.performItemClick(null, yardRow, yardRow);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(yard, shadow.getResultIntent().getIntExtra("talkId", -1));
    }
}

/*
 * Writes a device and two named channels straight into the database, then opens the solar system
 * screen with that Device under "getsolarsystem". The list fills after setup returns, so the test
 * polls until both rows are present and checks that the first is reported online. Tapping that row
 * starts the rename screen, whose answer of result code 211 plus a new name must be written back
 * to the first channel's row.
 */
package com.mm.android.direct.cctv.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolarSystemActivityTest {

    @Test
    public void theComponentsAreListedOnLineAndARenameIsKept() throws Exception {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Field NVR");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid("solar-test");
        device.setChannelCount(2);
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is read from the devices table's sequence, which is the last id inserted, so the
        // channels below attach to this device.
        device.setId(DBHelper.getInstance().getSequence("devices"));
        ChannelDbManager.getInstance().addChannels(device.getId(), new String[]{"Panel A", "Panel B"});

        // The whole Device object travels as an extra, so it has to be Serializable or Parcelable
        // for this to compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolarSystemActivity.class).putExtra("getsolarsystem", device);
        SolarSystemActivity activity = Robolectric.buildActivity(SolarSystemActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.devices_setting_list);
        // Same 20-second, 10 ms polling as elsewhere, written inline; draining the main looper on
        // each pass lets posted adapter updates land.
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getCount() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SolarSystemItem first = (SolarSystemItem) list.getAdapter().getItem(0);
        assertEquals(SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE, first.getStatus());

        shadowOf(list).performItemClick(0);
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolarSystemSettingActivity.class.getName(), rename.getComponent().getClassName());
        // receiveResult calls onActivityResult directly, so no rename screen actually runs; the
        // database is checked immediately afterwards, so the write-back has to happen
        // synchronously.
        shadowOf(activity).receiveResult(rename, 211, new Intent().putExtra("new_solar_name", "Roof"));
        assertEquals("Roof", ChannelDbManager.getInstance().getChannelsByDeviceId(device.getId()).get(0).getName());
    }
}

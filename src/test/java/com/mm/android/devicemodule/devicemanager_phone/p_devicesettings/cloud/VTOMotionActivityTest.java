/*
 * Checks that the door station motion screen reads its PIR settings from the device and writes
 * edited ones back. The test stores a device entity, seeds its PIR JSON through
 * Easy4IpComponentApi, opens VTOMotionActivity by serial and waits until the range bar shows the
 * stored radius. It then changes the region states and the radius, saves through the title's right
 * image and reads the JSON back to check the new values.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.widget.SeekBar;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.views.motionareaview.MotionAreaRingView;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VTOMotionActivityTest {

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pirRegionsAreReadFromTheDoorStationAndSaved() throws Exception {
        DeviceEntity entity = new DeviceEntity();
        entity.setSN("VTO-PIR-1");
        entity.setDeviceName("Door");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3)).add(entity);
        // The seeded JSON holds a radius of 40 and three regions by index: 0 and 2 are on, and 1
        // is off.
        Easy4IpComponentApi.instance().SetDevicePir("VTO-PIR-1",
                "{\"radius\":40,\"shapedEnable\":[{\"index\":0,\"enable\":\"on\"},"
                        + "{\"index\":1,\"enable\":\"off\"},{\"index\":2,\"enable\":\"on\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VTOMotionActivity.class)
                .putExtra("sn", "VTO-PIR-1");
        final VTOMotionActivity activity = Robolectric.buildActivity(VTOMotionActivity.class, intent).setup().get();
        final SeekBar range = (SeekBar) activity.findViewById(R.id.motion_range);
        final MotionAreaRingView regions = (MotionAreaRingView) activity.findViewById(R.id.motion_view);
        // The range bar reaching 40 marks the load as done. After that the region view must hold
        // the loaded states, with index 0 on and index 1 off.
        waitFor(() -> range.getProgress() == 40);
        assertTrue(regions.getStates().get(0));
        assertTrue(!regions.getStates().get(1));

        SparseBooleanArray changed = new SparseBooleanArray();
        changed.put(0, false);
        changed.put(1, true);
        changed.put(2, false);
        // Compared with the loaded states, region 0 turns off, region 1 turns on and region 2
        // turns off.
        regions.setStates(changed);
        range.setProgress(70);
        activity.findViewById(R.id.title_right_image).performClick();
        waitFor(activity::isFinishing);

        // GetDevicePir reads back what the screen saved. Only the radius and the first two regions
        // are checked.
        JSONObject saved = new JSONObject(Easy4IpComponentApi.instance().GetDevicePir("VTO-PIR-1", ""));
        assertEquals(70, saved.getInt("radius"));
        JSONArray shaped = saved.getJSONArray("shapedEnable");
        assertEquals("off", shaped.getJSONObject(0).getString("enable"));
        assertEquals("on", shaped.getJSONObject(1).getString("enable"));
    }
}

/*
 * Tests the two ring settings pages against the cloud component API. Each page is opened with a
 * device serial and polled until it shows the value loaded for that serial. The test then changes
 * the value through the UI and waits until the cloud store reports the new value and the page
 * reflects it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.mm.android.devicemodule.R;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceRingConfigTest {

    /**
     * Polls the condition until it is true, failing after 20 s, and idles the main looper each
     * round so background results reach the views.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void ringVolumeIsReadAndSavedInTheCloud() throws Exception {
        // The serial under "devSN" is the key for both the page's load and the store queries
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRingVolumeConfigActivity.class)
                .putExtra("devSN", "VTO-VOLUME-1");
        final DeviceRingVolumeConfigActivity activity = Robolectric.buildActivity(DeviceRingVolumeConfigActivity.class, intent).setup().get();
        final SeekBar bar = (SeekBar) activity.findViewById(R.id.ring_volume_seekbar);
        // A progress of 50 is the volume loaded for this serial; waiting for it keeps the later
        // setProgress from being overwritten by the load.
        waitFor(() -> bar.getProgress() == 50);

        bar.setProgress(80);
        activity.findViewById(R.id.title_right_text).performClick();
        // Reading "percent" back from the store proves that the save reached the cloud.
        waitFor(() -> new JSONObject(Easy4IpComponentApi.instance().GetRingMusicSize("VTO-VOLUME-1", "")).getInt("percent") == 80);
        // The save must leave the bar at 80 and the progress dialog closed, so a reload after
        // saving must not reset the bar.
        waitFor(() -> bar.getProgress() == 80 && !activity.isProgressShowing());
    }

    @Test
    public void ringToneIsListedAndChosen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRingSoundConfigActivity.class)
                .putExtra("devSN", "VTO-TONE-1");
        DeviceRingSoundConfigActivity activity = Robolectric.buildActivity(DeviceRingSoundConfigActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.ring_sound_list);
        // Waits until the tone list has loaded and row 0 is checked as the current tone.
        waitFor(() -> list.getAdapter() != null && list.getCheckedItemPosition() == 0);

        list.performItemClick(null, 2, 2);
        // Choosing row 2 must store "ringIndex" 2, so the row position and the stored index are
        // the same number.
        waitFor(() -> new JSONObject(Easy4IpComponentApi.instance().GetBellMusicList("VTO-TONE-1", "")).getInt("ringIndex") == 2);
        waitFor(() -> list.getCheckedItemPosition() == 2);
    }
}

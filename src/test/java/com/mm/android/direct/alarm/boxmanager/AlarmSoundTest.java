/*
 * Opens the sound list from the box settings screen and returns a pick as if the list screen had
 * finished. It then opens the list again and checks that the pick is now marked as chosen.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm box's sound, set from its settings screen on the device stand-in: the sound picked in
 * the list is the one the list offers as chosen next time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {

    /**
     * Clicks the sound row and polls for the started activity, so the launch may come after work
     * off the main thread; fails if nothing starts within about 10 s.
     */
    private static Intent soundList(AlarmBoxConfigActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.alarmbox_config_sound_row).performClick();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadow.getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void theSoundPickedIsTheOneOfferedAsChosenNextTime() throws Exception {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(13);
        box.setDeviceName("Box");
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        AlarmBoxConfigActivity activity = Robolectric.buildActivity(AlarmBoxConfigActivity.class,
                new Intent().putExtra("device", box)).setup().get();

        Intent list = soundList(activity);
        // eventId 154 and the selected id list [2] form the result as the list screen returns it;
        // passing back the intent that launched the list matches the request.
        Intent picked = new Intent().putExtra("eventId", 154)
                .putIntegerArrayListExtra("item_selected_ids", new ArrayList<>(Arrays.asList(2)));
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, picked);
        // A fixed 50 rounds, about 1 s, gives the save time to complete, since no on-screen state
        // is polled here.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The second launch must offer item_selected_ids equal to [2].
        assertEquals(Arrays.asList(2), soundList(activity).getIntegerArrayListExtra("item_selected_ids"));
    }
}

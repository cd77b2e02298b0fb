/*
 * Stores a device with one channel under the account's user, then opens DoorPushEventsTabActivity
 * with a push message. It checks that the video tab hosts PlaybackFragment with the channel's id
 * and a time window around the alarm. A second test opens the screen with no extras and checks
 * that a tab click neither adds a fragment nor finishes the activity.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playphone.playback.camera.PlaybackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A pushed door station event opened on its video tab plays the channel's recording from ten
 * seconds before the alarm to the push time set (30 s) after it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPushEventsTabTest {

    @Test
    public void theVideoTabPlaysTheRecordingAroundTheAlarm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String user = ProviderLocator.getAccountProvider().getUsername(3);
        DeviceEntity device = new DeviceEntity();
        device.setSN("VTO7");
        device.setDeviceName("Gate");
        device.setChannelCount(1);
        DeviceDao.getInstance(context, user).add(device);
        // Ids are assigned on insert, so the expected device and channel ids are read back by SN,
        // and by SN and number for the channel.
        int deviceId = DeviceDao.getInstance(context, user).getDeviceBySN("VTO7").getId();
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN("VTO7");
        channel.setNum(0);
        channel.setName("Gate cam");
        ChannelDao.getInstance(context, user).add(channel);
        int channelId = ChannelDao.getInstance(context, user).getChannelBySNAndNum("VTO7", 0).getId();
        // With pushTime 1 the expected end lies 30 s after the alarm, as the endTime assertion
        // shows.
        context.getSharedPreferences("dss_config", 0).edit().putInt("pushTime", 1).commit();

        // The message is '::'-separated: device name, device id plus 1000000, 0, event type, then
        // alarm time. The expected channelId carries the same 1000000 offset.
        Intent push = new Intent(context, DoorPushEventsTabActivity.class)
                .putExtra("msg", "Gate::" + (deviceId + 1000000) + "::0::CallNoAnswered::2026-12-14 10:00:00")
                .putExtra("pushType", 0);
        DoorPushEventsTabActivity screen = Robolectric.buildActivity(DoorPushEventsTabActivity.class, push).setup().get();

        assertTrue(screen.findViewById(R.id.tag_video).isSelected());
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(String.valueOf(shown), shown instanceof PlaybackFragment);
        Bundle args = shown.getArguments();
        assertEquals(channelId + 1000000, args.getInt("channelId"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Uses the same pattern as the message time, so the alarm at 10:00:00 minus 10 s gives
        // 09:59:50, and plus 30 s gives 10:00:30.
        assertEquals("2026-12-14 09:59:50", format.format(args.getSerializable("startTime")));
        assertEquals("2026-12-14 10:00:30", format.format(args.getSerializable("endTime")));
    }

    @Test
    public void withoutAPushMessageTheScreenOpensAndItsTabsDoNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DoorPushEventsTabActivity screen = Robolectric.buildActivity(DoorPushEventsTabActivity.class,
                new Intent(context, DoorPushEventsTabActivity.class)).setup().get();
        // Lets 600 ms of real time pass before the tab click; the main looper is not idled here.
        // The assertions then check that the click neither finishes the screen nor adds a
        // fragment.
        Thread.sleep(600);
        screen.findViewById(R.id.tag_video).performClick();

        assertFalse(screen.isFinishing());
        assertEquals(null, screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content));
    }
}

/*
 * Opens PushEventsTabActivity with a push message string and checks the arguments of the video
 * fragment it shows: the channel and the playback window around the alarm. The device and its
 * channels are stored first so the message can name the device by its id. The pushTime preference
 * is set before the activity is created and reads it.
 */
package com.mm.android.direct.cctv.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A push message opened on its video tab plays the message's channel from 10 seconds before the
 * alarm to the stored window after it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushEventsTabActivityTest {

    @Test
    public void videoTabPlaysTheAlarmWindow() {
        Context context = RuntimeEnvironment.getApplication();
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Yard");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is looked up by type rather than taken from the insert, so this relies on this
        // being the only type-0 device stored.
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        // commit, not apply, so the value is written before the activity is created below.
        context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).edit().putInt("pushTime", 1).commit();

        // The message fields are split by "::": device name, device id, channel 1, event type, and
        // alarm time 10:00:05.
        Intent start = new Intent(context, PushEventsTabActivity.class)
                .putExtra("msg", "Yard::" + deviceId + "::1::VideoMotion::2026-12-14 10:00:05")
                .putExtra("pushType", 0);
        PushEventsTabActivity activity = Robolectric.buildActivity(PushEventsTabActivity.class, start).create().get();

        assertTrue(activity.findViewById(R.id.tag_video).isSelected());
        // Fragment transactions run later, so this forces them and findFragmentById can find the
        // video fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment video = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        Bundle args = video.getArguments();
        assertEquals(1, args.getInt("channelNum"));
        assertEquals(ChannelDbManager.getInstance().getChannel(deviceId, 1).getId(), args.getInt("channelId"));
        // The start is the alarm time 10:00:05 less 10 seconds, giving 09:59:55, which crosses
        // into the previous hour.
        assertEquals(9, args.getInt("startHour"));
        assertEquals(59, args.getInt("startMinute"));
        assertEquals(55, args.getInt("startSecond"));
        // With pushTime 1 the end is 10:00:35, 30 seconds after the alarm. endHour is not checked.
        assertEquals(0, args.getInt("endMinute"));
        assertEquals(35, args.getInt("endSecond"));
    }
}

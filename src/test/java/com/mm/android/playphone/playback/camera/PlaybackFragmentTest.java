package com.mm.android.playphone.playback.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter2;
import com.mm.android.playmodule.playback.WinCellInfo;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

/** Playback: a channel's recordings of a day are asked of the device, shown on the time bar and played; a day without plays nothing. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {

    private static Date at(int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return c.getTime();
    }

    @Test
    public void aDaysRecordingsArePlayed() throws InterruptedException {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        int channelId = ChannelDbManager.getInstance().getChannel(deviceId, 0).getId();

        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putSerializable("startTime", at(0));
        args.putSerializable("endTime", at(23));
        args.putInt("playbackType", 0);
        PlaybackFragment fragment = PlaybackFragment.newInstance(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PlaybackPresenter2 presenter = ReflectionHelpers.getField(fragment, "presenter");
        for (int i = 0; i < 500 && !presenter.isPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isPlaying(0));
        WinCellInfo info = presenter.getWinCellInfo(0);
        assertNotNull(info);
        // the device's two recordings of channel 0 that day: 8:00-8:30 and 9:00-9:10
        assertEquals(2, info.getClipRects().size());
        assertEquals(8 * 3600, info.getClipRects().get(0).start);
        assertEquals(9 * 3600 + 600, info.getClipRects().get(1).end);

        // the day after has no recordings: nothing plays and the time bar has none
        presenter.stopWindow(0);
        args.putSerializable("startTime", new Date(at(0).getTime() + 24 * 3600 * 1000L));
        args.putSerializable("endTime", new Date(at(23).getTime() + 24 * 3600 * 1000L));
        presenter.handleBundle(args, -1);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(presenter.isPlaying(0));
        assertEquals(0, presenter.getWinCellInfo(0) == null ? 0 : presenter.getWinCellInfo(0).getClipRects().size());
    }
}

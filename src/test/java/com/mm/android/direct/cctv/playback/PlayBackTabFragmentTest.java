/*
 * Stores a device with two channels, its password encrypted the way the app keeps it, and hosts
 * PlayBackTabFragment. The tab starts on PlaybackFragment, and the photo tab swaps in
 * PlaybackPictureFragment, both tracked through currentFragment. A result carrying a channel id
 * and start and end times is passed to onActivityResult as if a picker had returned it. The
 * picture presenter then downloads record pictures into snapshot/playback/ and shows them, and the
 * test polls until it reaches playFinish.
 */
package com.mm.android.direct.cctv.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cctv.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.playmodule.mvp.presenter.PlaybackPicturePresenter;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/** The playback tab: the video tab plays, the picture tab downloads a channel's record pictures into the local files and shows them one a second to the end. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTabFragmentTest {

    /**
     * Builds a Date at the given hour on one fixed day; clear() first zeroes every field, so
     * minutes, seconds and milliseconds are all zero.
     */
    private static Date at(int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return c.getTime();
    }

    @Test
    public void recordPicturesAreDownloadedAndShown() throws InterruptedException {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        // stored as the app keeps it: encrypted with the account's key
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getAccountProvider().getPasswordKey(), "admin123"));
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        // The new device's id is read from the devices table's sequence, which is the last id
        // inserted.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        // The channel at index 0 gives the id that the result below refers to.
        int channelId = ChannelDbManager.getInstance().getChannel(deviceId, 0).getId();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayBackTabFragment tab = new PlayBackTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs the child transactions so currentFragment is set before it is checked.
        tab.getChildFragmentManager().executePendingTransactions();
        assertTrue(tab.currentFragment instanceof PlaybackFragment);

        tab.getView().findViewById(R.id.tag_photo).performClick();
        tab.getChildFragmentManager().executePendingTransactions();
        assertTrue(tab.currentFragment instanceof PlaybackPictureFragment);

        // Extras as a picker would send them: "channelId", plus "startTime" and "endTime" as Dates
        // running from hour 0 to hour 23; the request code is 1.
        Intent result = new Intent();
        result.putExtra("channelId", channelId);
        result.putExtra("startTime", at(0));
        result.putExtra("endTime", at(23));
        tab.onActivityResult(1, Activity.RESULT_OK, result);

        // the device's two recordings of channel 0 that day, one picture each
        File dir = new File(StorageUtils.getExternalStorageDir() + "/snapshot/playback/");
        // The picture files expected in the download folder, one per recording.
        File first = new File(dir, "20261214080000.jpg");
        File second = new File(dir, "20261214090000.jpg");
        PlaybackPicturePresenter presenter = ReflectionHelpers.getField(tab.currentFragment, "presenter");
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, for playFinish; one more
        // drain after the loop lets a last posted update land.
        for (int i = 0; i < 500 && presenter.getWinState() != PlaybackPicturePresenter.WinState.playFinish; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(first.exists());
        assertTrue(second.exists());
        // both pictures shown, one a second, to the end: the time goes back to the range's start
        assertEquals(PlaybackPicturePresenter.WinState.playFinish, presenter.getWinState());
        TextView state = (TextView) tab.currentFragment.getView().findViewById(R.id.h_picture_state);
        // The text shows the range's start, hour 0 from at(), formatted as year-month-day then
        // hours:minutes:seconds.
        assertEquals("2026-12-14 00:00:00", state.getText().toString());
    }
}

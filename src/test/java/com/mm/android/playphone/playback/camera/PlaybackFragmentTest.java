/*
 * Robolectric tests of PlaybackFragment and its PlaybackPresenter2. recorderChannel stores a
 * two-channel device and returns the id of channel 0. The first test gives that id and a day's
 * range to the fragment, waits for it to play, checks the two clips on the time bar, and toggles
 * pause and play through the presenter's PlayWindowStore. It then asks for the next day and
 * expects nothing to play. The second test reaches the same fragment from the main screen's
 * playback tab, opens the picker from an empty window, chooses a day and the first channel, and
 * hands the picker's result back to the main activity.
 */
package com.mm.android.playphone.playback.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.mm.uc.CellPlayWindow;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Playback: a channel's recordings of a day are asked of the device, shown on the time bar and played; a day without plays nothing. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {

    private static Date at(int hour) {
        // Calendar.clear zeroes every field, milliseconds included, before the date and hour are
        // set, so two calls with the same hour give equal times in the default time zone.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return c.getTime();
    }

    /** The recorder 4M0123PAZ00001 of stubs/devices.txt, stored with two channels; its channel 0's id. */
    private static int recorderChannel() {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        // Two channels, matching the two names passed to addChannels.
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        // This is the id the insert just gave the device, so the channels are attached to it.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        return ChannelDbManager.getInstance().getChannel(deviceId, 0).getId();
    }

    private static void waitUntilPlaying(PlaybackPresenter2 presenter) throws InterruptedException {
        // The wait is up to 500 rounds of 20 ms, about ten seconds. It returns quietly on timeout,
        // so a failure shows up in the caller's assertion that follows.
        for (int i = 0; i < 500 && !presenter.isPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void aDaysRecordingsArePlayed() throws InterruptedException {
        int channelId = recorderChannel();
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putSerializable("startTime", at(0));
        args.putSerializable("endTime", at(23));
        args.putInt("playbackType", 0);
        PlaybackFragment fragment = PlaybackFragment.newInstance(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its presenter field is already set
        // when it is read below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PlaybackPresenter2 presenter = ReflectionHelpers.getField(fragment, "presenter");
        waitUntilPlaying(presenter);
        assertTrue(presenter.isPlaying(0));
        WinCellInfo info = presenter.getWinCellInfo(0);
        assertNotNull(info);
        // the device's two recordings of channel 0 that day: 8:00-8:30 and 9:00-9:10
        assertEquals(2, info.getClipRects().size());
        // Clip bounds are seconds from the start of the day: 8:00 is 8 × 3600 = 28800, and 9:10 is
        // 9 × 3600 + 600 = 33000.
        assertEquals(8 * 3600, info.getClipRects().get(0).start);
        assertEquals(9 * 3600 + 600, info.getClipRects().get(1).end);

        // Play/Pause pauses the player and plays it on again
        PlayWindowStore store = ReflectionHelpers.getField(presenter, "windowStore");
        presenter.togglePlayPause();
        // Both the store's state, kept as the PlayState ordinal, and the play window's own status
        // for window 0 are checked, so the toggle has to reach the player and not just the store.
        assertEquals(PlayHelper.PlayState.STATUS_PAUSE.ordinal(), store.getPlayState(0));
        assertEquals(2, store.getPlayWindow().getPlayerStatus(0));
        // Wait 250 ms before the second toggle, which should resume the same paused window.
        Thread.sleep(250);
        presenter.togglePlayPause();
        assertEquals(PlayHelper.PlayState.STATUS_PLAYING.ordinal(), store.getPlayState(0));
        assertTrue(store.isStreamPlaying(0));

        // the day after has no recordings: nothing plays and the time bar has none
        presenter.stopWindow(0);
        // 24 * 3600 * 1000L is 86,400,000 ms, one day, added to each bound of the range.
        args.putSerializable("startTime", new Date(at(0).getTime() + 24 * 3600 * 1000L));
        args.putSerializable("endTime", new Date(at(23).getTime() + 24 * 3600 * 1000L));
        // handleBundle reads the same keys as the fragment's arguments; the -1 is passed as it
        // stands.
        presenter.handleBundle(args, -1);
        // Nothing is expected to play, so there is no state to poll for: the loop runs a fixed 50
        // rounds, about one second.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(presenter.isPlaying(0));
        // The check passes either with no cell info or with cell info that has no clips.
        assertEquals(0, presenter.getWinCellInfo(0) == null ? 0 : presenter.getWinCellInfo(0).getClipRects().size());
    }

    @Test
    public void onThePlaybackTabAnEmptyWindowOpensThePickerAndTheDayChosenPlays() throws InterruptedException {
        recorderChannel();
        // The main activity builds its own tabs; selecting tab 1 and idling the looper lets that
        // tab's fragment and its child PlaybackFragment attach.
        CCTVMainActivity main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        main.selectTab(1);
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.start_main_content);
        // The playback page is the first child fragment of the fragment shown in
        // start_main_content.
        PlaybackFragment page = (PlaybackFragment) tab.getChildFragmentManager().getFragments().get(0);
        PlaybackPresenter2 presenter = ReflectionHelpers.getField(page, "presenter");
        PlayWindowStore store = ReflectionHelpers.getField(presenter, "windowStore");

        // the empty window's picture cell has a height, and its open button asks for the picker
        CellPlayWindow cell = store.getPlayWindow().getCellWindow(0).getCellPlayWin();
        // A height above zero shows that the empty cell has been laid out before its button is
        // clicked.
        assertTrue(cell.getHeight() > 0);
        // The list is cleared so that the next started activity read below is the one this click
        // starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        ((View) ReflectionHelpers.getField(cell, "mOpenView")).performClick();
        // The open button starts the picker for a result; its intent is kept both to build the
        // picker and to send the result back.
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListPlaybackActivity.class.getName(), asked.getComponent().getClassName());

        // the picker's day line picks 14 December 2026, then the recorder's first channel
        DeviceListPlaybackActivity picker = Robolectric.buildActivity(DeviceListPlaybackActivity.class, asked).setup().get();
        ArrayList<View> days = new ArrayList<>();
        // The picker's day line shows today's date in the default date format, so it is found by
        // that text.
        picker.getWindow().getDecorView().findViewsWithText(days, DateFormat.getDateInstance().format(new Date()), View.FIND_VIEWS_WITH_TEXT);
        days.get(0).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, Calendar.DECEMBER, 14);
        // The date is set on the dialog and confirmed with its positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands its button's click on through the main looper
        ShadowLooper.idleMainLooper();
        ListView list = picker.findViewById(R.id.list);
        // Item 0 is the recorder's first channel; a null view and id 0 are enough for
        // performItemClick.
        list.performItemClick(null, 0, 0);
        // Results do not pass between activities built separately, so the picker's result code and
        // intent are handed to the main activity against the original request.
        Shadows.shadowOf(main).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

        waitUntilPlaying(presenter);
        assertTrue(presenter.isPlaying(0));
        // The two clips are the same recordings that the first test found on the same day.
        assertEquals(2, presenter.getWinCellInfo(0).getClipRects().size());
    }
}

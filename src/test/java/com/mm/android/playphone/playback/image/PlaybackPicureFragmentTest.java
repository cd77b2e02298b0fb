/*
 * Builds the photo fragment through ProviderLocator's provider from a bundle that holds the device
 * and channel names and the date, start and end as separate ints. It attaches the fragment to a
 * plain FragmentActivity and reads the title and the first list item. The title joins the two
 * names with " - ". The item shows the date and start time, then the end time.
 */
package com.mm.android.playphone.playback.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaybackPicureFragmentTest {

    @Test
    public void theAlarmPicturePageShowsTheChannelAndTheTimeAroundTheAlarm() {
        Bundle args = new Bundle();
        args.putString("deviceName", "Gate");
        args.putString("channelName", "Front");
        args.putInt("year", 2026);
        // Month 3 is shown as 03, so the page uses the month as given and does not shift it as
        // Calendar months would; an end minute of 0 is likewise padded to 00.
        args.putInt("month", 3);
        args.putInt("day", 9);
        args.putInt("startHour", 11);
        args.putInt("startMinute", 59);
        args.putInt("startSecond", 55);
        args.putInt("endHour", 12);
        args.putInt("endMinute", 0);
        args.putInt("endSecond", 35);
        Fragment page = ProviderLocator.getDmssCompatibleProvider().getPhotoFragment(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view at once, so getView() is not null in the lookups
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("Gate - Front", ((TextView) page.getView().findViewById(R.id.title_center)).getText().toString());
        assertEquals("2026-03-09 11:59:55 - 12:00:35", ((ListView) page.getView().findViewById(R.id.list)).getAdapter().getItem(0));
    }
}

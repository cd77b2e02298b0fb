/*
 * Robolectric tests that drive a door preview fragment against a station stored in the local
 * device database. The open helper reports a connected Wi-Fi network, inserts a single-channel
 * station and passes its new id either inside a call message or as a plain id argument. It then
 * attaches the fragment to a fresh activity and pumps the main looper until the presenter reports
 * window 0 playing. The first two tests go through open and use the fragment and activity fields
 * it fills, while the third builds the landscape control bar by itself and checks only its lock
 * image.
 */
package com.mm.android.playphone.preview.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.mm.android.playphone.preview.access.controlviews.PlayBottomControlViewHor;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Door preview: the station of a call message plays, and its door is opened. */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewFragmentTest {

    /**
     * Id that the devices sequence gave the station inserted by open; the call message and the id
     * argument both carry it.
     */
    private int stationId;
    /**
     * Set by open and read afterwards by the tests, for example to reach its bottom control view.
     */
    private DoorPreviewFragment fragment;
    private FragmentActivity activity;

    /**
     * Returns the fragment's presenter, read by reflection from its private field. The bundle
     * chooses the mode: a "msg" key, whatever its value, is overwritten with a call message naming
     * the station, and without it the id goes under "gIds". After at most 500 rounds of 20 ms,
     * about ten seconds, it returns even if nothing plays, so the caller's assertion reports the
     * failure.
     */
    private PreviewPresenter open(Bundle args) throws InterruptedException {
        // Any code that asks the ConnectivityManager while the fragment starts sees an active,
        // connected Wi-Fi network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Device station = new Device();
        station.setDeviceName("Gate");
        station.setIp("127.0.0.1");
        station.setPort("37778");
        station.setUserName("admin");
        station.setPassWord("vto12345");
        station.setChannelCount(1);
        // The insert has to succeed, because the next line reads the newest devices id and assumes
        // it is this station's.
        assertTrue(DeviceDbManager.getInstance().insertDevice(station));
        // Holds only while this insert is the latest write to the devices table.
        stationId = DBHelper.getInstance().getSequence("devices");
        // Adds one channel, matching the channel count of 1 set above.
        ChannelDbManager.getInstance().addChannels(stationId, new String[]{"Gate"});

        if (args.containsKey("msg")) {
            // The station id goes in as the fourth "::"-separated field; the other fields are
            // fixed text.
            args.putString("msg", "0::NoAnswerCall::call::" + stationId + "::7::Gate::2026-12-14 10:00:00::0::0");
        } else {
            args.putInt("gIds", stationId);
        }
        fragment = DoorPreviewFragment.newInstance(args);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its presenter field is already set
        // when reflection reads it on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PreviewPresenter presenter = ReflectionHelpers.getField(fragment, "presenter");
        // Each round idles the main looper so posted results are delivered, then sleeps so work on
        // other threads can advance.
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return presenter;
    }

    @Test
    public void theStationPlaysAndItsDoorOpens() throws InterruptedException {
        Bundle args = new Bundle();
        // An empty value is enough, because open only checks that the key is present and then
        // replaces the value.
        args.putString("msg", "");
        PreviewPresenter presenter = open(args);
        assertTrue(presenter.isWindowPlaying(0));

        // The open-door result is seen only through the toast that the fragment shows.
        presenter.openDoor(0);
        String opened = activity.getString(PlayModuleResources.PlayStrings.open_access_success);
        // Polls up to 500 times for the latest toast to equal the success string; if no toast or a
        // different one appears, the loop runs to its limit and the assertion below fails.
        for (int i = 0; i < 500 && !opened.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(opened, ShadowToast.getTextOfLatestToast());
    }

    /** As the device page opens it: its id alone; the open door button waits for the station's window. */
    @Test
    public void aStationOpenedByItsIdPlaysWithTheDoorButtonEnabled() throws InterruptedException {
        Bundle args = new Bundle();
        // No "msg" key, so open takes the id path and passes the station id under "gIds".
        args.putBoolean("play_show_settings", false);
        PreviewPresenter presenter = open(args);
        assertTrue(presenter.isWindowPlaying(0));
        // The button is looked up by the tag value play_open_door; it is not looked up by its view
        // id.
        android.view.View door = fragment.bottomControlView.findViewWithTag(PlayModuleResources.PlayStrings.play_open_door);
        assertTrue(door.isEnabled());
    }

    /** The access page's landscape bar shows an open door with the open-door image, as setLockState does. */
    @Test
    public void theAccessLandscapeBarShowsAnOpenDoorAsOpen() {
        // open is not called here, so no station, network state or presenter is involved.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayBottomControlViewHor bar = new PlayBottomControlViewHor(activity);
        // The assertion compares the resource the ImageView's drawable was created from, not the
        // pixels it draws.
        bar.setAccessIsOpen(true);
        ImageView lock = bar.findViewById(PlayModuleResources.ViewIds.lock_btn);
        assertEquals(PlayModuleResources.DrawableIds.horizontal_livepreview_body_opendoor_n,
                Shadows.shadowOf(lock.getDrawable()).getCreatedFromResId());
    }
}

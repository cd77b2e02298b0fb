/*
 * Drives the door calling page under Robolectric against a station saved in the app database at a
 * loopback address, with Wi-Fi reported as connected and the ring tone registered with the shadow
 * media player. The first test opens the page through DoorCallingActivity with a call message
 * naming the station. It polls until the presenter reports window 0 playing, then posts hang-up
 * events on the default EventBus and checks that only the station's own id finishes the activity.
 * The second test adds the fragment directly with only an id argument and checks the same hang-up
 * rule without any playback.
 */
package com.mm.android.playphone.preview.door;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.android.playmodule.mvp.presenter.CallingPresenter;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Door calling: a station's call opens the calling page, where the station plays while it rings;
 * another station's hang-up leaves the call, its own closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorCallingFragmentTest {

    @Test
    public void theCallingStationPlaysUntilItHangsUp() throws InterruptedException {
        // Reports an active, connected Wi-Fi network, so connectivity checks on the way to
        // playback find one.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the ring tone as the media player knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + com.mm.android.playmodule.PlayModuleResources.PlaySounds.call_ring), new ShadowMediaPlayer.MediaInfo());
        Device station = new Device();
        station.setDeviceName("Gate");
        station.setIp("127.0.0.1");
        station.setPort("37778");
        station.setUserName("admin");
        station.setPassWord("vto12345");
        station.setChannelCount(1);
        // insertDevice must report success. The devices sequence read next is taken as the new
        // station's id, and one channel named after the station is added so window 0 has something
        // to play.
        assertTrue(DeviceDbManager.getInstance().insertDevice(station));
        int stationId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(stationId, new String[]{"Gate"});

        // the call as the door push handler writes it: index::alarm type::call type::device id::call id::…
        Intent call = new Intent(RuntimeEnvironment.getApplication(), DoorCallingActivity.class)
                .putExtra("msg", "0::NoAnswerCall::call::" + stationId + "::7::Gate::2026-12-14 10:00:00::0::0").putExtra("NoAnswerCall", true);
        // setup() takes the activity through create, start and resume and makes it visible, so by
        // the time it returns the activity has built its fragment from the call intent.
        FragmentActivity activity = Robolectric.buildActivity(DoorCallingActivity.class, call).setup().get();
        // Runs the main-thread work posted while the activity started, before the fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
        DoorCallingFragment fragment = (DoorCallingFragment) activity.getSupportFragmentManager().findFragmentById(PlayModuleResources.ViewIds.content);
        // presenter is a private field of the fragment, so it is read by reflection.
        CallingPresenter presenter = ReflectionHelpers.getField(fragment, "presenter");
        // Polls for up to 500 rounds of 20 ms, about 10 s. Each round runs posted main-thread work
        // and then sleeps so work on other threads can progress. A timeout is not an error here;
        // the assertion below reports it.
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(0));

        Bundle other = new Bundle();
        // An id one past the station's, so this hang-up comes from another station and the page
        // must stay open. For example, station 5 ignores a hang-up from 6.
        other.putString("deviceId", String.valueOf(stationId + 1));
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.CALLING_HUNGUP_RECEIVED, other));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        Bundle own = new Bundle();
        own.putString("deviceId", String.valueOf(stationId));
        // The station's own id, as a string like the event bundle carries it, makes the page
        // finish.
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.CALLING_HUNGUP_RECEIVED, own));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** A call opened for a station by its id (no window plays it) closes on that station's hang-up. */
    @Test
    public void aCallOpenedByTheStationsIdClosesWhenItHangsUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + PlayModuleResources.PlaySounds.call_ring), new ShadowMediaPlayer.MediaInfo());
        Bundle args = new Bundle();
        // No station row exists for 999. The id goes in as an int, while the hang-up below carries
        // the string "999", so the test expects the two to be matched by value.
        args.putInt("deviceId", 999);
        // A bare FragmentActivity hosts the fragment, so no call message or activity extras are
        // involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, before the looper is idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DoorCallingFragment.newInstance(args)).commitNow();
        // the arguments are read after the first layout
        ShadowLooper.idleMainLooper();
        Bundle own = new Bundle();
        own.putString("deviceId", "999");
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.CALLING_HUNGUP_RECEIVED, own));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

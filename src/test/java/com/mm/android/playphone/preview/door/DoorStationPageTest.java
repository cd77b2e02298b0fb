/*
 * Exercises the Door page built from DoorPreviewFragment with no arguments, where a station is
 * chosen through the title's list button. The @Before saves a door station, clicks the list
 * button, answers the started DoorDeviceListActivity with the station's id and polls until window
 * 0 plays. It leaves activity, fragment, presenter and title in fields for the tests. The tests
 * then follow the settings button to the station's settings and the title to the DoorActivity host
 * and its fragment switcher. The last test follows a talk from its start to its end when the
 * fragment is removed.
 */
package com.mm.android.playphone.preview.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.direct.door.eventmassage.PushDoorCenterFragment;
import com.mm.android.direct.door.playback.PlayBackTabFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The Door page: its list button picks a station, which plays; its settings open; it talks; its title opens the door pages. */
@RunWith(RobolectricTestRunner.class)
public class DoorStationPageTest {
    private FragmentActivity activity;
    private DoorPreviewFragment fragment;
    private PreviewPresenter presenter;
    private CommonTitle title;
    private int stationId;

    @Before
    public void playTheStationPickedFromTheList() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DoorDevice station = new DoorDevice();
        // A DoorDevice with type 1, unlike the plain Device the other door tests save.
        station.setType(1);
        station.setDeviceName("Gate");
        station.setIp("127.0.0.1");
        station.setPort("37778");
        station.setUserName("admin");
        station.setPassWord("vto12345");
        station.setChannelCount(1);
        assertTrue(DeviceDbManager.getInstance().insertDevice(station));
        stationId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(stationId, new String[]{"Gate"});

        // No arguments: the page has no station until one comes back from the list.
        fragment = DoorPreviewFragment.newInstance(null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        presenter = ReflectionHelpers.getField(fragment, "presenter");
        // The title's buttons are reached by integer tags below: 2 for the station list and 3 for
        // settings.
        title = (CommonTitle) fragment.getView().findViewById(PlayModuleResources.ViewIds.title);
        // lastActionTime is static, so its value outlives a single test in the same JVM; it is
        // reset to 0 before the title click.
        ReflectionHelpers.setStaticField(CommonHelper2.class, "lastActionTime", 0L);
        // The click must start DoorDeviceListActivity, which is checked next by class name.
        title.findViewWithTag(2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoorDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        // Answers that start with RESULT_OK and the station id under gIds; the answer has to reach
        // the fragment for playback to begin.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("gIds", stationId));
        // The same poll as elsewhere: up to 500 rounds of 20 ms.
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(0));
    }

    @Test
    public void theSettingsButtonOpensTheStationsSettings() {
        View settings = title.findViewWithTag(3);
        assertTrue(settings.isEnabled());
        settings.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the station as the Serializable extra "device", and its id
        // must be the one just saved.
        assertEquals(stationId, ((Device) opened.getSerializableExtra("device")).getId());
    }

    @Test
    public void theTitleOpensTheDoorPages() {
        // Child 1 of the title starts the door pages. The shadow only records the intent, so it is
        // used below to build DoorActivity directly.
        title.getChildAt(1).performClick();
        Intent pages = shadowOf(activity).getNextStartedActivity();
        DoorActivity host = Robolectric.buildActivity(DoorActivity.class, pages).setup().get();
        // The host opens on the playback tab first.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlayBackTabFragment);
        host.findViewById(R.id.door_tag).performClick();
        // door_tag opens a list dialog: item 2 switches the content to PushDoorCenterFragment and
        // item 0 back to the preview. Idling the looper lets each fragment transaction run before
        // the check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PushDoorCenterFragment);
        host.findViewById(R.id.door_tag).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        // Fully qualified because this DoorPreviewFragment is a different class from the one in
        // this test's package.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof com.mm.android.direct.door.DoorPreviewFragment);
    }

    @Test
    public void theStationTalks() throws InterruptedException {
        // The microphone permission is granted on the application before startTalk asks for audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        presenter.startTalk();
        // talking is private on the presenter's private talkDispatcher, so both are read by
        // reflection. The poll runs up to 300 rounds of 20 ms, about 6 s.
        for (int i = 0; i < 300 && !(boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "talkDispatcher"), "talking"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue((boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "talkDispatcher"), "talking"));
        // leaving the page ends the talk
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // commitNow runs the removal synchronously, so the fragment's teardown has already ended
        // the talk when this is read, with no looper idling.
        assertFalse((boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "talkDispatcher"), "talking"));
    }
}

/*
 * Drives the door station's live page and its play helper under Robolectric. insertGate seeds the
 * device and channel databases, and both tests (and the playback test) look the gate up by the id
 * it returns. The first test taps the window's open control, answers the device picker with that
 * id, waits for cell 0 to play, then picks the second lock and checks the success toast. The
 * second test binds a helper to a bare window and plays the id directly. Every wait is a loop of
 * up to 500 rounds of 20 ms that idles the main looper, so results posted back to it get run.
 */
package com.mm.android.direct.door;

import android.app.Activity;
import android.content.Intent;

import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The door station's live page: the door station picked from the window's open button plays its
 * camera, and the open-door button opens the lock picked of its two (access control caps); the
 * door play helper logs a door station in to an empty window and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewTest {

    @Test
    public void thePickedDoorStationPlaysAndOpensItsLock() throws Exception {
        int doorId = insertGate();

        DoorActivity host = Robolectric.buildActivity(DoorActivity.class).setup().get();
        DoorPreviewFragment page = new DoorPreviewFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, page).commitNow();
        PlayWindow window = (PlayWindow) page.getView().findViewById(R.id.playwindow);
        ((CellWindow) window.getWindow(0)).onControlClick(IWindowListener.ControlType.Control_Open);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back the picker's result as if the user had chosen the gate; the "gIds" extra
        // carries a single int id here.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("gIds", doorId));
        // 500 rounds of 20 ms allow about ten seconds; each round runs whatever login and play
        // steps were posted to the main looper meanwhile.
        for (int i = 0; i < 500 && !window.isStreamPlayed(0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(window.isStreamPlayed(0));

        page.getView().findViewById(R.id.j_door_open_lock).performClick();
        // The lock dialog appears only after the open-door click has been handled, so it is polled
        // for, like the stream.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Index 1 is the second of the two locks listed in the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The toast comes after the open request completes, so it is polled for too; a null text
        // means no toast yet.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(host.getString(R.string.open_door_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayHelperLogsTheDoorStationInToAnEmptyWindow() throws Exception {
        int doorId = insertGate();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity holding only a PlayWindow built from an empty attribute set, so the
        // helper is tested without the door page.
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        DoorPlayHelper helper = new DoorPlayHelper();
        helper.bind(window, null);

        helper.playDevice(doorId, 0, -1);
        for (int i = 0; i < 500 && !window.isStreamPlayed(0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(window.isStreamPlayed(0));
        // The camera in window 0 carries the door's database id, as text, as its login device id,
        // which shows the helper logged in by that id.
        assertEquals(String.valueOf(doorId), ((DirectRTCamera) window.getCamera(0)).loginParam.deviceID);
    }

    /** Stores the door station "Gate" of stubs/devices.txt with its one channel; returns its id. */
    public static int insertGate() {
        // Type 1 here is the value getDevicesByType(1) queries a few lines below, so the two must
        // stay the same.
        DoorDevice door = new DoorDevice();
        door.setType(1);
        door.setDeviceType(3);
        door.setDeviceName("Gate");
        door.setIp("127.0.0.1");
        door.setPort("37778");
        door.setUserName("admin");
        door.setPassWord("vto12345");
        door.setChannelCount(1);
        DeviceDbManager.getInstance().insertDevice(door);
        // The id is read back by type because insertDevice's return is not used; if more than one
        // type-1 device were stored, get(0) would return whichever the query lists first.
        int doorId = DeviceDbManager.getInstance().getDevicesByType(1).get(0).getId();
        ChannelDbManager.getInstance().addChannel(doorId, 1, "Gate");
        return doorId;
    }
}

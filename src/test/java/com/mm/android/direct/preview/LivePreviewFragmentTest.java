/*
 * Stores a two-channel device with its channels, hosts LivePreviewFragment in CCTVMainActivity,
 * and then drives the fragment the way the device list and the drag gesture would. The chosen
 * channel reaches the fragment through onActivityResult, carrying the channel's database id. The
 * test then reads the camera the fragment placed in the PlayWindow's selected window. The drag
 * calls must come in the order begin, moving, end, and the activity is torn down at the end.
 */
package com.mm.android.direct.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The older live screen: a channel chosen from the device list plays in the selected window, and dragging it onto the delete bar closes it. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewFragmentTest {

    @Test
    public void chosenChannelOpensInTheSelectedWindowAndClosesOnDelete() {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        // The id comes from the devices sequence straight after the insert, so no other insert may
        // come between the two, and the channels are added under that id.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(deviceId);

        ActivityController<CCTVMainActivity> controller = Robolectric.buildActivity(CCTVMainActivity.class).setup();
        LivePreviewFragment fragment = new LivePreviewFragment();
        controller.get().showFragment(fragment);
        // Running the pending transactions makes the fragment's view exist before findViewById is
        // called on it; without this, getView could still be null.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        PlayWindow playWindow = (PlayWindow) fragment.getView().findViewById(R.id.playwindow);
        // The selected window is read before the result arrives, since that is the window the
        // chosen channel must fill.
        int window = playWindow.getSelectedWindowIndex();

        // the device list hands back the chosen channel
        fragment.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("channelId", channels.get(1).getId()));
        // channels.get(1) is the second channel added, so the camera's channel is 1 counting from
        // zero, and its login parameters carry the device id as text.
        DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(window);
        assertEquals(1, camera.getChannel());
        assertEquals(String.valueOf(deviceId), camera.loginParam.deviceID);

        // the window is dragged onto the delete bar above the play window
        fragment.onMoveWindowBegin(window);
        fragment.onMovingWindow(window, 0, 0);
        // With the pointer at 0,0 the end call returns true and leaves the window without a
        // camera.
        assertTrue(fragment.onMoveWindowEnd(window, 0, 0));
        assertNull(playWindow.getCamera(window));
        // Runs the rest of the lifecycle so the activity ends before the next test.
        controller.pause().stop().destroy();
    }
}

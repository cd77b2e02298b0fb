/*
 * Checks that LivePreviewManager places a list of channel ids into a PlayWindow's cells in list
 * order, and that an id with no channel still takes a cell and leaves it empty. The test first
 * stores a two-channel device and its channels in the local database. It then builds the window
 * and the manager on a Robolectric activity and watches the listener through a dynamic proxy that
 * only counts onCamerasChanged calls.
 */
package com.mm.android.direct.cctv.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mm.Api.DirectRTCamera;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Live preview: the chosen channels go into the play windows, in the order chosen. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewManagerTest {

    @Test
    public void chosenChannelsFillTheWindows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        // The devices table's sequence is read as the id the insert above just took, and the
        // channels are added under that id.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(deviceId);

        final int[] camerasChanged = {0};
        LivePreviewListener listener = (LivePreviewListener) Proxy.newProxyInstance(
                LivePreviewListener.class.getClassLoader(), new Class[]{LivePreviewListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onCamerasChanged")) {
                        camerasChanged[0]++;
                    }
                    // Methods returning boolean get FALSE because a proxy that returns null for a
                    // primitive return type throws. Every other call returns null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        PlayWindow playWindow = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        playWindow.init(1, 4, 0);
        LivePreviewManager manager = new LivePreviewManager(activity);
        manager.setPlayWindow(playWindow);
        manager.setListener(listener);

        // the second channel, an unknown id, then the first channel
        manager.playCameraIds(Arrays.asList(channels.get(1).getId(), 999999, channels.get(0).getId()));
        // One call for the whole list, so the listener hears a single change, not one per channel.
        assertEquals(1, camerasChanged[0]);
        DirectRTCamera second = (DirectRTCamera) playWindow.getCamera(0);
        assertEquals(1, second.getChannel());
        // The unknown id 999999 still takes cell 1, which stays without a camera, so the first
        // channel lands in cell 2 with channel number 0.
        assertNull(playWindow.getCamera(1));
        assertEquals(0, ((DirectRTCamera) playWindow.getCamera(2)).getChannel());
        // The cell keeps the database id of its channel, here the second channel's.
        assertEquals(channels.get(1).getId(), manager.getWinCell(0).getChannelId());
    }
}

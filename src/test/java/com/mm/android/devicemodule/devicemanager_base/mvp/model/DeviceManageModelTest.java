/*
 * Robolectric tests of the device manager model against the device database. One test stores two
 * cameras and checks that queryDevices lists them, narrows them by a name fragment and returns
 * nothing for the door type. The other test removes a device that has a push subscription. A login
 * listener records whether the device row still exists when removal logs in, and a main-looper
 * handler receives removal's result code. Afterwards the row must be gone.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.lorreno.opensdk.LCOpenSDK_LoginListener;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageModelTest {

    /**
     * Builds an unsaved Device with the given name and type plus a fixed loopback address, port
     * and credentials. Callers insert it themselves.
     */
    private static Device device(String name, int type) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setType(type);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        return device;
    }

    /**
     * Maps devices to their names in list order, so assertions can test membership with plain
     * strings instead of comparing Device objects.
     */
    private static List<String> names(List<Device> devices) {
        List<String> names = new ArrayList<String>();
        for (Device device : devices) {
            names.add(device.getDeviceName());
        }
        return names;
    }

    @Test
    public void listsTheStoredCamerasAndFindsThemByName() {
        assertTrue(DeviceDbManager.getInstance().insertDevice(device("Hall camera", 0)));
        assertTrue(DeviceDbManager.getInstance().insertDevice(device("Yard camera", 0)));

        DeviceManageModel model = new DeviceManageModel();
        // With the third flag false and a null keyword, the test checks only that both inserted
        // names are present, not the exact count.
        List<String> cameras = names(model.queryDevices(DeviceConstantHelper.DeviceType.local_common, false, false, null));
        assertTrue(cameras.contains("Hall camera") && cameras.contains("Yard camera"));

        // With the third flag true and the keyword "Yard", exactly one device must come back, so
        // "Hall camera" has to be filtered out.
        List<String> found = names(model.queryDevices(DeviceConstantHelper.DeviceType.local_common, false, true, "Yard"));
        assertEquals(1, found.size());
        assertEquals("Yard camera", found.get(0));
        assertTrue(model.queryDevices(DeviceConstantHelper.DeviceType.local_door, false, false, null).isEmpty());
    }

    @Test
    public void aDeviceWithPushIsStillStoredWhileItIsLoggedInToForThePushUpdate() throws Exception {
        Device camera = device("Gate camera", 0);
        camera.setDeviceType(1);
        assertTrue(DeviceDbManager.getInstance().insertDevice(camera));
        // The id is read back as the table's last sequence value, which holds only if nothing else
        // is inserted into devices between these two lines.
        final int id = DBHelper.getInstance().getSequence("devices");
        camera.setId(id);
        // A push item tied to this device id makes removal take the path that logs in to the
        // device before the row is deleted.
        PushItemStore.getInstance().insert(new PushItem(0, id, "", "VideoMotion", 0, 0));
        // Single-element arrays let the anonymous listener and handler store results that the test
        // reads afterwards, because captured locals must be final.
        final boolean[] storedAtLogin = new boolean[1];
        LoginSAASModule.instance().setListener(new LCOpenSDK_LoginListener() {
            @Override
            public int onLoginResult(int type, String deviceSn, int result, int port, String info) {
                storedAtLogin[0] = DeviceDbManager.getInstance().isDeviceIdExists(id);
                return 0;
            }

            @Override
            public void onNetSDKDisconnect(String deviceSn, int type) {
            }
        });
        final int[] done = new int[1];
        try {
            new DeviceManageModel().removeDevice(camera, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    done[0] = msg.what;
                }
            });
            // Tries up to 1000 times, waiting 20 ms each time, so at most about 20 seconds. Each
            // pass idles the main looper so the handler's message can be delivered, and the loop
            // stops at the first nonzero what.
            for (int i = 0; i < 1000 && done[0] == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // The listener is a setting on a shared instance, so it is cleared even when removal
            // throws; otherwise it would stay set for later tests.
            LoginSAASModule.instance().setListener(null);
        }
        // what 1 means removal finished. The row existed during login and was deleted afterwards.
        assertEquals(1, done[0]);
        assertTrue(storedAtLogin[0]);
        assertFalse(DeviceDbManager.getInstance().isDeviceIdExists(id));
    }
}

/*
 * Stores two cameras with DeviceDbManager and checks what DeviceManageModel's queryDevices returns
 * for the common and door types, with and without a name keyword.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageModelTest {

    /**
     * Every device shares one IP and port. Both inserts still succeed, so nothing here depends on
     * the IP being unique.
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
        // With search off and no keyword, every stored common device is listed; contains is used
        // rather than comparing an exact list.
        List<String> cameras = names(model.queryDevices(DeviceConstantHelper.DeviceType.local_common, false, false, null));
        assertTrue(cameras.contains("Hall camera") && cameras.contains("Yard camera"));

        // With search on, the keyword Yard matches only Yard camera. Devices of type 0 never
        // appear under the door type.
        List<String> found = names(model.queryDevices(DeviceConstantHelper.DeviceType.local_common, false, true, "Yard"));
        assertEquals(1, found.size());
        assertEquals("Yard camera", found.get(0));
        assertTrue(model.queryDevices(DeviceConstantHelper.DeviceType.local_door, false, false, null).isEmpty());
    }
}

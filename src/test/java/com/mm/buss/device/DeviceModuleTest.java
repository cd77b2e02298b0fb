/*
 * Packs one device into QR text with DeviceModule.creatQRCodeString and parses the text back with
 * parseQRResult. parseQRResult stores the devices not yet stored and returns their ids. Parsing
 * the same text a second time shows that a stored device is not added again.
 */
package com.mm.buss.device;

import com.mm.db.Device;
import com.mm.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A device card: the devices packed into the QR text, and that text read back by the scan, which
 * adds the devices not stored yet with one channel.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {

    @Test
    public void scannedCardAddsItsDevicesOnce() {
        Device device = new Device();
        device.setDeviceName("Garage");
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(device);
        String card = DeviceModule.instance().creatQRCodeString(devices);
        assertNotNull(card);

        // The returned ids are those of the devices added. The stored copy keeps the name and gets
        // a channel count of 1.
        List<Integer> added = DeviceModule.instance().parseQRResult(card, 0);
        assertEquals(1, added.size());
        Device stored = DeviceManager.instance().getDeviceByID(added.get(0));
        assertEquals("Garage", stored.getDeviceName());
        assertEquals(1, stored.getChannelCount());

        // The second scan finds the device already stored and adds nothing, so the list is empty.
        assertTrue(DeviceModule.instance().parseQRResult(card, 0).isEmpty());
    }
}

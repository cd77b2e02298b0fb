/*
 * Lists an alarm box's wireless parts with WirelessDeviceQueryTask and removes one with
 * RemoveWpanTask, then checks each change with a fresh query. partSerials runs a query, waits for
 * it and turns each part's serial buffer into a trimmed string; await drains results one entry at
 * a time. The second test writes its own device list to a temporary file and points
 * DeviceDirectory at it through a system property. It clears the property afterwards so that other
 * tests read the default list again.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An alarm box's wireless parts on the device stand-in: the query lists the parts the box holds;
 * a removed part is gone from the next query, and removing it again fails.
 *
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessPartsTest {
    private final List<Object[]> results = new ArrayList<>();

    private static AlarmBoxDevice box() {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(12);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        return box;
    }

    /**
     * Same polling as in the other task tests: up to 500 rounds of 20 ms, idling the main looper,
     * then exactly one result is required and removed.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @SuppressWarnings("unchecked")
    private List<String> partSerials() throws InterruptedException {
        // The listener keeps the code and the part list. The list is cast back below without a
        // check, because results holds plain Object arrays.
        new WirelessDeviceQueryTask(box(), (code, id, list) -> results.add(new Object[]{code, list})).execute();
        Object[] result = await();
        assertEquals(0, result[0]);
        List<String> serials = new ArrayList<>();
        for (NET_WIRELESS_DEVICE_INFO info : (List<NET_WIRELESS_DEVICE_INFO>) result[1]) {
            serials.add(new String(info.szSN).trim());
        }
        return serials;
    }

    @Test
    public void aRemovedPartLeavesTheList() throws Exception {
        assertTrue(partSerials().contains("SMOKE-4"));
        new RemoveWpanTask(box(), "SMOKE-4", code -> results.add(new Object[]{code})).execute();
        assertEquals(0, await()[0]);
        assertFalse(partSerials().contains("SMOKE-4"));
        // The part is already gone, so a second removal answers NET_UNSUPPORTED.
        new RemoveWpanTask(box(), "SMOKE-4", code -> results.add(new Object[]{code})).execute();
        assertEquals(INetSDK.NET_UNSUPPORTED, await()[0]);
    }

    @Test
    public void aBoxWithMoreThanFortyPartsListsThemAll() throws Exception {
        File devices = File.createTempFile("devices", ".txt");
        devices.deleteOnExit();
        try (FileWriter out = new FileWriter(devices)) {
            // One device line and then 45 wpan lines tied to its serial. All 45 parts must come
            // back, in file order, so index 44 holds PIR-44.
            out.write("device 127.0.0.1 37777 4M0123PAZ00001 admin admin123 4 NVR 4.001.0000000.1 3c:ef:8c:00:00:01\n");
            for (int i = 0; i < 45; i++) {
                out.write("wpan 4M0123PAZ00001 PIR-" + i + " Room\n");
            }
        }
        // Set before the query so the directory loads this file. The finally block clears it even
        // when an assertion fails.
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
        try {
            List<String> serials = partSerials();
            assertEquals(45, serials.size());
            assertEquals("PIR-44", serials.get(44));
        } finally {
            System.clearProperty(DeviceDirectory.PROPERTY);
        }
    }
}

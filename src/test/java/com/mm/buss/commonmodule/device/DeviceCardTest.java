/*
 * Encodes one device into a card string under a password with DeviceManager, then decodes the card
 * once with the same password and once with another. The right password gives a map from index to
 * device. A wrong one gives a map holding only the WRONG_PASSWORD key.
 */
package com.mm.buss.commonmodule.device;

import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device card opens with its password and gives the devices back; another password is refused. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardTest {

    @Test
    public void cardOpensOnlyWithItsPassword() {
        Device device = new Device();
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        String card = DeviceManager.getInstance().encodeDeviceCard(Collections.singletonList(device), "card-pass");

        Map<Integer, Object> opened = DeviceManager.getInstance().decodeDeviceCard(card, "card-pass");
        assertEquals("127.0.0.1", ((Device) opened.get(0)).getIp());

        Map<Integer, Object> refused = DeviceManager.getInstance().decodeDeviceCard(card, "other");
        assertTrue(refused.containsKey(DeviceManager.WRONG_PASSWORD));
        // Size 1 proves that no device entry comes back next to the refusal.
        assertEquals(1, refused.size());
    }
}

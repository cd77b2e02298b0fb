/*
 * DeviceAddTask, with its last flag set, returns the Wi-Fi networks the device sees, and
 * WlanConfigTask then joins one of them with a given password. Every listener result goes into one
 * list in arrival order. await(count) waits for the running total, so each step reads its own
 * index.
 */
package com.mm.buss.commonmodule.device;

import android.app.Application;

import com.company.NetSDK.INetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The Wi-Fi setup of a device being added: it lists the networks the device sees, then joins the
 * chosen one; a wrong Wi-Fi password comes back as the SDK's error.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanSetupTaskTest {

    private final List<Object> results = new ArrayList<>();

    /**
     * Up to 500 rounds of 20 ms, idling the main looper. It then requires exactly count results,
     * so an extra callback also fails.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void networksAreListedAndTheChosenOneJoined() throws Exception {
        // Only the list argument is kept. Its first network is used for both joins below.
        new DeviceAddTask((result, list, handle) -> results.add(list), "127.0.0.1", "admin", "admin123", true).execute();
        await(1);
        @SuppressWarnings("unchecked")
        List<WlanInfo> networks = (List<WlanInfo>) results.get(0);
        assertEquals(2, networks.size());
        assertEquals("HomeNet", networks.get(0).getWlanSSID());

        new WlanConfigTask(null, results::add, "127.0.0.1", "admin", "admin123", networks.get(0), "wifi-pass-1", true).execute();
        await(2);
        // A successful join reports 1, while the wrong Wi-Fi password below reports the SDK's
        // password error.
        assertEquals(1, results.get(1));

        new WlanConfigTask(null, results::add, "127.0.0.1", "admin", "admin123", networks.get(0), "nope", true).execute();
        await(3);
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, results.get(2));
    }
}

/*
 * Checks that a device shared on the cloud shows up in the share list screen. The test starts the
 * cloud server through TestCloud, registers an owner and a guest account, logs the owner in, binds
 * a device and shares it with the guest. It then opens DeviceShareListActivity for that device and
 * polls the main looper until the share list adapter has rows. Exactly one row is expected, naming
 * the guest account.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.db.Device;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareListActivityTest {

    /**
     * Assigned in the test body and stopped in tearDown after each test.
     */
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aShareMadeOnTheCloudIsListed() throws Exception {
        server = TestCloud.start();
        Context context = RuntimeEnvironment.getApplication();
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("owner@example.com", "pw1", "DE");
        cloud.register("guest@example.com", "pw2", "DE");
        cloud.login("owner@example.com", "pw1");
        cloud.bindDevice("SN0003", "Porch", "admin", "pw");
        cloud.shareDevice("SN0003", "guest@example.com");

        Device device = new Device();
        // The activity receives the device under the shareDevice extra, and only its ip field is
        // set, to the serial that was bound and shared above.
        device.setIp("SN0003");
        Intent intent = new Intent(context, DeviceShareListActivity.class).putExtra("shareDevice", device);
        DeviceShareListActivity activity = Robolectric.buildActivity(DeviceShareListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.share_account_list);
        // The list fills in the background from the cloud. The loop idles the main looper so
        // posted callbacks run, sleeps 10 ms between checks and fails with "timed out" after 20
        // seconds.
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("guest@example.com", ((SharedAccountEntity) list.getAdapter().getItem(0)).getToAccount());
    }
}

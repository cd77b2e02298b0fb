/*
 * Binds a camera and a door device on a logged-in test cloud, adds alarms at times 1000, 2000 and
 * 3000, and shows MessageCenterFragment. The first load must list all three newest first, whatever
 * the device. Then the test sets messageType to 2, clears the list, resets the page and loads
 * again, which must list only the door device's alarm. waitForLoad pumps the main looper until the
 * message count matches.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message tab's cloud side lists the alarms of the account's devices, newest first, by device kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsCloudAlarmsNewestFirstAndByKind() throws Exception {
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        CloudManager cloud = CloudManager.getInstance();
        cloud.bindDevice("CAM1", "Yard", "admin", "pw", "camera");
        cloud.bindDevice("VTO1", "Gate", "admin", "pw", "door");
        server.addAlarm("CAM1", "0", 1, "motion", 1000);
        // Its kind 2 matches the messageType set later, which is why only this alarm is listed
        // after the switch.
        server.addAlarm("VTO1", "0", 2, "call", 2000);
        server.addAlarm("CAM1", "0", 1, "tamper", 3000);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageCenterFragment fragment = new MessageCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForLoad(fragment, 3);
        assertEquals("tamper", fragment.getMessages().get(0).desc);
        assertEquals("call", fragment.getMessages().get(1).desc);
        assertEquals("motion", fragment.getMessages().get(2).desc);

        // Clearing and resetting come before loadMessages so the second kind's results aren't
        // added to the old list or fetched from a later page.
        fragment.messageType = 2;
        fragment.clearMessages();
        fragment.resetPage();
        fragment.loadMessages();
        waitForLoad(fragment, 1);
        assertEquals("VTO1", fragment.getMessages().get(0).deviceId);
    }

    private static void waitForLoad(MessageCenterFragment fragment, int expected) throws InterruptedException {
        for (int i = 0; i < 500 && fragment.getMessages().size() != expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if about 25 seconds pass without reaching the expected count.
        assertEquals(expected, fragment.getMessages().size());
    }
}

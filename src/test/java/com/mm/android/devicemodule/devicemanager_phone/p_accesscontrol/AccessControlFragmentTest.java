/*
 * Drives the access-control fragment against a door station reached through the NetSDK layer and
 * checks that it reads the door state and then opens the door. The test logs in first and writes a
 * hold interval for the door, then attaches the fragment to a Robolectric activity. It blanks the
 * status label and polls until the station's answer replaces it. Only after that does it tap the
 * open button and wait for the open text.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.company.NetSDK.CFG_ACCESS_EVENT_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.devicemodule.R;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessControlFragmentTest {

    /**
     * Polls for up to 20 s until the label shows exactly the given text, and fails with that text
     * in the message if the deadline passes. Each round idles the main looper so callbacks posted
     * from background work run, then sleeps 10 ms so those threads can progress.
     */
    private static void waitForText(TextView view, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!text.equals(view.getText().toString())) {
            assertTrue("timed out waiting for " + text, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theDoorStateIsReadAndTheDoorOpens() throws Exception {
        Device device = new Device();
        device.setType(4);
        device.setDeviceType(3);
        device.setDeviceName("Entrance");
        device.setIp("127.0.0.1");
        device.setPort("37778");
        device.setUserName("admin");
        device.setPassWord("vto12345");
        // The door station keeps the door open for 5 s after an open command.
        CFG_ACCESS_EVENT_INFO hold = new CFG_ACCESS_EVENT_INFO();
        hold.nUnlockHoldInterval = 5000;
        // Logs in with the device's credentials and writes the hold setting through the returned
        // handle. The assertion stops the test here if the station refuses the write, so the
        // fragment never opens against an unconfigured door.
        assertTrue(INetSDK.SetConfig(LoginModule.getInstance().login(device).handle, 2400, 0, hold, 5000, null, null));
        Bundle args = new Bundle();
        args.putSerializable("device", device);
        AccessControlFragment<?> fragment = new AccessControlFragment<>();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns the inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView status = (TextView) fragment.getView().findViewById(R.id.access_control_tv_statu);
        // The screen shows "normal" before the station answers; cleared, the wait below sees the
        // answer (a tap before it would keep no hold interval, and the answer resets the text).
        status.setText("");
        waitForText(status, host.getString(R.string.device_module_door_normal));
        // The tap happens only after the normal state was seen, so it acts on the state read from
        // the station.
        fragment.getView().findViewById(R.id.access_control_btn_open_close).performClick();
        waitForText(status, host.getString(R.string.device_module_door_open));
        // The title comes from the device passed in the arguments bundle, which shows that the
        // fragment read its "device" extra.
        assertEquals("Entrance", ((TextView) fragment.getView().findViewById(R.id.title_center)).getText().toString());
    }
}

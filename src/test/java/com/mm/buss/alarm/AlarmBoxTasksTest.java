/*
 * Runs the alarm box tasks against the device in the device directory and checks the code each one
 * hands to its listener. The helper box builds the connection details, a test starts a task with
 * execute, and await then pumps the main looper until the listener has fired. Every listener
 * appends to the shared results list, and await removes each entry as it reads it, so one test can
 * run several tasks in a row.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The alarm box commands of com.mm.buss.alarm on the device stand-in (stubs/devices.txt): the task
 * logs in, sends the control commands and gives the listener 0 or the SDK's error on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxTasksTest {

    /**
     * Filled by the listeners on the main thread and emptied by await, one entry for each finished
     * task.
     */
    private final List<Integer> results = new ArrayList<>();

    private static AlarmBoxDevice box(String password) {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(11);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord(password);
        return box;
    }

    /**
     * Polls at most 500 times with a 20 ms sleep, about ten seconds in all, and idles the main
     * looper each round so the listener call posted by the task can run. It then requires exactly
     * one result, which also catches a listener that fires twice.
     */
    private int await() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void clearingAlarmsAndRemovingAPartReachTheBox() throws Exception {
        new ClearAlarmTask(box("admin123"), results::add).execute();
        assertEquals(0, await());
        // The clear must empty the alarms held by the box's record in the directory, looked up by
        // serial, not only return 0.
        assertTrue(DeviceDirectory.bySerial("4M0123PAZ00001").alarms.isEmpty());
        new RemoveWpanTask(box("admin123"), "PIR-7", results::add).execute();
        assertEquals(0, await());
    }

    @Test
    public void aDoorStationHasNoAlarmsToClear() throws Exception {
        AlarmBoxDevice station = box("vto12345");
        // Port 37778 with this password reaches another listed device, and that device answers the
        // clear with NET_UNSUPPORTED.
        station.setPort("37778");
        new ClearAlarmTask(station, results::add).execute();
        assertEquals(INetSDK.NET_UNSUPPORTED, await());
    }

    @Test
    public void aRefusedLoginGivesTheSdkError() throws Exception {
        new ClearAlarmTask(box("wrong"), results::add).execute();
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, await());
    }
}

/*
 * Runs DoorQueryTask against a door device built by door and checks the integer code the task
 * hands to its callback. The right password gives 0 and a wrong one gives the login password
 * error. Door index 7, or the device on port 37777, gives NET_UNSUPPORTED. Callbacks land in
 * results, which await drains one entry at a time, so each task must be awaited before the next
 * one starts.
 */
package com.mm.android.direct.door;

import com.company.NetSDK.INetSDK;
import com.mm.db.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Opening a door station's lock (DoorQueryTask) on the device stand-in: the door station of
 * stubs/devices.txt takes the command; a wrong password gives the login's error.
 *
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {
    /**
     * Filled by the tasks' callbacks through results::add; await removes each entry, so the list
     * is empty again before the next task runs.
     */
    private final List<Integer> results = new ArrayList<>();

    private static DoorDevice door(String password) {
        DoorDevice door = new DoorDevice();
        door.setType(1);
        door.setId(31);
        door.setIp("127.0.0.1");
        door.setPort("37778");
        door.setUserName("admin");
        door.setPassWord(password);
        return door;
    }

    /**
     * Polls up to 500 times at 20 ms (about 10 s), idling the main looper on each pass so a result
     * posted there reaches the callback. It fails unless exactly one result arrived.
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
    public void theDoorStationOpensItsLock() throws Exception {
        new DoorQueryTask(door("vto12345"), 0, results::add).execute();
        assertEquals(0, await());
        new DoorQueryTask(door("wrong"), 0, results::add).execute();
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, await());
    }

    @Test
    public void onlyTheStationsOwnDoorsOpen() throws Exception {
        new DoorQueryTask(door("vto12345"), 7, results::add).execute();
        assertEquals(INetSDK.NET_UNSUPPORTED, await());
        DoorDevice recorder = door("admin123");
        recorder.setPort("37777");
        new DoorQueryTask(recorder, 0, results::add).execute();
        assertEquals(INetSDK.NET_UNSUPPORTED, await());
    }
}

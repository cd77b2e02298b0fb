/*
 * Renames a smart lock user with SmartLockUsernameTask, then reads the lock's register with
 * SmartLockQueryTask to find the new name. Both listeners push an Object array into results, with
 * the code as its first element. await pumps the main looper until one entry arrives and then
 * removes it, so each task must be awaited before the next one starts.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A smart lock's users on the device stand-in: a renamed user shows under the new name in the
 * lock's register; renaming an unknown user fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockTest {
    private final List<Object[]> results = new ArrayList<>();

    private static AlarmBoxDevice box() {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(14);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        return box;
    }

    /**
     * Waits at most 500 rounds of 20 ms and idles the main looper each round so posted listener
     * calls run, then requires exactly one result.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void aRenamedLockUserShowsInTheRegister() throws Exception {
        new SmartLockUsernameTask(box(), (code, name, id, sn) -> results.add(new Object[]{code}), "LOCK-1", "Carla", "102").execute();
        // The lock tasks report a successful rename as 1, not 0.
        assertEquals(1, await()[0]);
        new SmartLockQueryTask(box(), (code, info) -> results.add(new Object[]{code, info}), "LOCK-1").execute();
        Object[] result = await();
        assertEquals(1, result[0]);
        NET_OUT_GET_SMART_LOCK_REGISTER_INFO info = (NET_OUT_GET_SMART_LOCK_REGISTER_INFO) result[1];
        assertEquals(2, info.nReturnCount);
        // The register holds two users, and the renamed one sits at index 1. The name is a
        // fixed-size buffer, and trim removes its trailing NUL and space padding.
        assertEquals("Carla", new String(info.stuRegisterInfo[1].szName).trim());

        // User id 999 is not in the register, so the rename reports -1.
        new SmartLockUsernameTask(box(), (code, name, id, sn) -> results.add(new Object[]{code}), "LOCK-1", "Dan", "999").execute();
        assertEquals(-1, await()[0]);
    }
}

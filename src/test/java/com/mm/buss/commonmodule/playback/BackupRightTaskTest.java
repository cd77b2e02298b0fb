/*
 * Runs BackupRightTask for a device with a right and a wrong password and checks the single code
 * its listener receives. run starts the task, pumps the main looper until the listener has posted,
 * and asserts exactly one result, so each test reads index 0.
 */
package com.mm.buss.commonmodule.playback;

import android.app.Application;

import com.company.NetSDK.INetSDK;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A device task (the playback backup-right check): it logs in to the stored device in the
 * background and hands its result to its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRightTaskTest {

    private final List<Integer> results = new ArrayList<>();

    private static Device device(String password) {
        Device device = new Device();
        device.setId(3);
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord(password);
        return device;
    }

    /**
     * Polls for about ten seconds at most, as 500 sleeps of 20 ms, and idles the main looper each
     * round because the listener runs there.
     */
    private void run(Device device) throws InterruptedException {
        // A default ChannelInfo is passed, and the expected code depends only on the password.
        new BackupRightTask(device, new ChannelInfo(), results::add).execute();
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
    }

    @Test
    public void userOfTheDeviceHoldsTheBackupRight() throws Exception {
        run(device("admin123"));
        assertEquals(0, (int) results.get(0));
    }

    @Test
    public void refusedLoginReachesTheListenerAsTheSdkError() throws Exception {
        run(device("wrong"));
        // The failed login's own SDK code reaches the listener unchanged.
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, (int) results.get(0));
    }
}

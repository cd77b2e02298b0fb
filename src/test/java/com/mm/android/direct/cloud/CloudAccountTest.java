/*
 * Drives CloudManager against a local test cloud server through an account's life: registration,
 * refused and accepted logins, binding, listing, unbinding and sharing. setUp starts a new server
 * for every test and tearDown stops it, so accounts and bindings do not carry into the next test.
 * Listener-based tasks are run with execute and waited on with get. The main looper is then idled
 * so that a listener call posted to the main thread has run before its result is read.
 */
package com.mm.android.direct.cloud;

import android.os.Looper;

import com.cloud.buss.task.ShareConfigTask;
import com.cloud.buss.task.UnBindDeviceTask;
import com.cloud.utils.ErrorCode;
import com.telberen.client.api.device.bind.DeviceListGet;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud account and device jobs through CloudManager's signed requests and the unbind task,
 * on the loopback stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredAccountLogsInBindsAndListsDevices() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        int success = ErrorCode.ServiceErrorCode.SUCCESS;
        assertEquals(success, cloud.register("ann@example.com", "secret1", "DE"));
        // The same mail is refused even with a different password.
        assertEquals(ErrorCode.ServiceErrorCode.MAIL_REGISTERED, cloud.register("ann@example.com", "other", "DE"));

        assertEquals(ErrorCode.ServiceErrorCode.USER_OR_PASSWORD_ERROR, cloud.login("ann@example.com", "wrong"));
        // A failed login leaves no session behind.
        assertFalse(cloud.isLoggedIn());
        assertEquals(ErrorCode.ServiceErrorCode.MAIL_NOT_SIGNED_UP, cloud.login("bob@example.com", "secret1"));

        assertEquals(success, cloud.login("ann@example.com", "secret1"));
        assertTrue(cloud.isLoggedIn());
        assertEquals(success, cloud.bindDevice("SN0001", "Gate", "admin", "pw"));
        // Binding the same serial again from the same account is reported as already bound by
        // self.
        assertEquals(ErrorCode.ServiceErrorCode.DEVICE_BOUND_BY_SELF, cloud.bindDevice("SN0001", "Gate", "admin", "pw"));

        List<DeviceListGet.Device> devices = cloud.getDeviceList();
        assertEquals(1, devices.size());
        assertEquals("SN0001", devices.get(0).deviceId);
        assertEquals("Gate", devices.get(0).deviceName);

        final int[] unbound = {0};
        UnBindDeviceTask task = new UnBindDeviceTask("SN0001", new UnBindDeviceTask.OnUnBindDeviceResultListener() {
            @Override
            public void onUnBindDeviceResult(int result) {
                unbound[0] = result;
            }
        });
        task.execute();
        // get only waits for the background work, and the result listener comes through the main
        // looper, hence the idle on the next line.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(success, unbound[0]);
        // The unbind reached the server, so the account's list is empty afterwards.
        assertTrue(cloud.getDeviceList().isEmpty());
    }

    @Test
    public void sharedDeviceIsListedForTheOtherAccount() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        int success = ErrorCode.ServiceErrorCode.SUCCESS;
        cloud.register("owner@example.com", "pw1", "DE");
        cloud.register("guest@example.com", "pw2", "DE");
        cloud.login("owner@example.com", "pw1");
        cloud.bindDevice("SN0002", "Door", "admin", "pw");

        assertEquals(success, share("SN0002", "guest@example.com"));
        // Sharing to an account that was never registered must not succeed; the server answers
        // 40207.
        assertEquals(40207, share("SN0002", "nobody@example.com"));

        cloud.login("guest@example.com", "pw2");
        List<DeviceListGet.Device> devices = cloud.getDeviceList();
        assertEquals(1, devices.size());
        assertEquals("SN0002", devices.get(0).deviceId);
        // The guest sees the device flagged as shared, not as its own binding.
        assertTrue(devices.get(0).shared);
    }

    /**
     * Runs a ShareConfigTask for the device and account, waits for it, and returns the code its
     * listener received. The result stays 0 if the listener never ran.
     */
    private static int share(String deviceId, String account) throws Exception {
        final int[] result = {0};
        ShareConfigTask task = new ShareConfigTask(true, deviceId, account, new ShareConfigTask.OnShareConfigResultListener() {
            @Override
            public void onShareConfigResult(int code) {
                result[0] = code;
            }
        }, null);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }
}

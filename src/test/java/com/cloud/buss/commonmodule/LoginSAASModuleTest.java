/*
 * Robolectric tests of LoginModule's device login through the NetSDK. One test logs the same
 * device in twice and checks that the first handle still answers after the second login. It then
 * checks that neither answers after disconnectAll. The other test stores a device whose login
 * fails and checks its port both on the object and in the database.
 */
package com.cloud.buss.commonmodule;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each login of a device gives a new session: an earlier one stays usable until all are disconnected.
 * A failed login keeps the device's stored port when the name service finds no other.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSAASModuleTest {

    @Test
    public void aSecondLoginKeepsTheFirstSessionAndDisconnectAllClosesBoth() {
        Device device = new Device();
        device.setType(4);
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        // Both logins use the same device and each must give a non-zero handle. The first is
        // queried with the same state query CommandSender uses to test a session.
        long first = LoginModule.getInstance().login(device).handle;
        long second = LoginModule.getInstance().login(device).handle;
        assertNotEquals(0, first);
        assertNotEquals(0, second);
        assertTrue(INetSDK.QueryDevState(first, 15, new SDKDEV_VERSION_INFO(), 5000));

        // After disconnectAll neither handle answers that query.
        LoginModule.getInstance().disconnectAll();
        assertFalse(INetSDK.QueryDevState(first, 15, new SDKDEV_VERSION_INFO(), 5000));
        assertFalse(INetSDK.QueryDevState(second, 15, new SDKDEV_VERSION_INFO(), 5000));
    }

    @Test
    public void aFailedLoginThatFindsNoPortKeepsTheStoredPort() {
        Device device = new Device();
        device.setDeviceType(1);
        device.setIp("127.0.0.9");
        device.setPort("8000");
        device.setUserName("admin");
        device.setPassWord("admin123");
        // The device is stored first and its id taken from the devices sequence, so getDeviceById
        // reads back the row just inserted.
        DeviceDbManager.getInstance().insertDevice(device);
        device.setId(DBHelper.getInstance().getSequence("devices"));
        // A handle of 0 marks the failed login; the port must stay 8000 on the object and in the
        // stored row.
        assertEquals(0, LoginModule.getInstance().login(device).handle);
        assertEquals("8000", device.getPort());
        assertEquals("8000", DeviceDbManager.getInstance().getDeviceById(device.getId()).getPort());
    }
}

package com.mm.buss.login;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live page's login to a stored device by address (device type 3): the session comes from the
 * device of stubs/devices.txt, a wrong password is refused with the SDK's code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    private static Device stored(String password) {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord(password);
        DeviceManager.instance().addDevice(device);
        device.setId(DBHelper.instance().getSequence("devices"));
        return device;
    }

    @Test
    public void loginByAddressWithRightAndWrongPassword() {
        Device device = stored("admin123");
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);
        assertNotEquals(0, handle.handle);
        assertEquals(String.valueOf(device.getId()), handle.deviceId);
        assertEquals(4, handle.channelNumber);
        assertTrue(INetSDK.Logout(handle.handle));

        device.setPassWord("wrong");
        LoginHandle refused = LoginModule.instance().getLoginHandle(device);
        assertEquals(0, refused.handle);
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, refused.errorCode);
    }
}

/*
 * Logs in to stored devices through LoginModule.getLoginHandle and checks the LoginHandle it
 * returns. Success gives a nonzero handle, the device id and the channel count; a refusal gives
 * handle 0 and the SDK error code. stored adds a device through DeviceManager and then takes its
 * id from the devices sequence, so the object carries the id the database assigned. The last test
 * points DeviceDirectory at its own file and turns the error codes into text with ErrorHelper.
 */
package com.mm.buss.login;

import android.content.Context;

import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live page's login to a stored device by address (device type 3): the session comes from the
 * device of stubs/devices.txt, a wrong password is refused with the SDK's code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    private static Device stored(String password) {
        return stored("127.0.0.1", password);
    }

    /**
     * The id is read after addDevice because the insert assigns it. getSequence on devices is
     * expected to give that new id.
     */
    private static Device stored(String address, String password) {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setDeviceType(3);
        device.setIp(address);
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
        // The listed device reports four channels.
        assertEquals(4, handle.channelNumber);
        // Logout returning true means the handle was a live session. The test ends that session
        // itself.
        assertTrue(INetSDK.Logout(handle.handle));

        device.setPassWord("wrong");
        LoginHandle refused = LoginModule.instance().getLoginHandle(device);
        assertEquals(0, refused.handle);
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, refused.errorCode);
    }

    @Test
    public void logOutEndsTheDeviceSession() {
        Device device = stored("admin123");
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);
        assertNotEquals(0, handle.handle);

        LoginModule.instance().logOut(device.getId());
        // logOut by device id has already ended the session, so a second Logout of the same handle
        // fails and LoginManager holds handle 0 for that id.
        assertFalse(INetSDK.Logout(handle.handle));
        assertEquals(0, LoginManager.instance().getLoginHandleById(String.valueOf(device.getId())).handle);
    }

    /** The refusals reach the user as ErrorHelper's messages; five wrong passwords lock the user. */
    @Test
    public void refusalsAreShownAsTheirMessages() throws Exception {
        File devices = File.createTempFile("devices", ".txt");
        // A single device line for this test only. The file takes the place of the default list
        // while the property is set.
        Files.write(devices.toPath(), "device 127.0.0.1 37777 4M0123PAZ00009 admin admin123 1 NVR 4.0 3c:ef:8c:00:00:09\n".getBytes());
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Device device = stored("wrong");
            // Each of the five wrong logins maps to the password-error message.
            for (int i = 0; i < 5; i++) {
                assertEquals(context.getString(R.string.common_msg_pwd_modify_login_error),
                        ErrorHelper.getError(LoginModule.instance().getLoginHandle(device).errorCode, context));
            }
            // After five refusals even the right password is refused, and the message is the lock
            // message.
            device.setPassWord("admin123");
            assertEquals(context.getString(R.string.device_add_lock_tag),
                    ErrorHelper.getError(LoginModule.instance().getLoginHandle(device).errorCode, context));
            // No listed device has this address, so the login maps to the connect-failed message.
            assertEquals(context.getString(R.string.common_connect_failed),
                    ErrorHelper.getError(LoginModule.instance().getLoginHandle(stored("127.0.0.9", "admin123")).errorCode, context));
        } finally {
            // Cleared and deleted in finally so that later tests read the default list.
            System.clearProperty(DeviceDirectory.PROPERTY);
            devices.delete();
        }
    }
}

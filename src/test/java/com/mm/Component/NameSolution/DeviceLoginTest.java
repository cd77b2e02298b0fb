/*
 * Sends DeviceLoginInfo requests through INameSolution.GetDeviceHandle and checks the LoginHandle
 * it returns: handle, channel count, device id or serial, and error code. A good address session
 * is then used with INetSDK to query the day's record files and to log out, after which the same
 * handle is refused. Address logins fill domain and port with LoginDeviceType 2. The serial login
 * uses type 0 with a P2P server list, and the char array passed in receives the server used.
 */
package com.mm.Component.NameSolution;

import android.app.Application;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Logging in to the devices of stubs/devices.txt the way LoginModule.getLoginHandle does: through
 * INameSolution.GetDeviceHandle, by address or by serial number (P2P).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    /**
     * The fixed deviceID "7" is expected back unchanged as the handle's deviceId. The other fields
     * are copied from the arguments, so one helper serves both the good and the refused logins.
     */
    private static DeviceLoginInfo byAddress(String address, int port, String user, String password) {
        DeviceLoginInfo info = new DeviceLoginInfo();
        info.deviceID = "7";
        info.LoginDeviceType = 2;
        info.domain = address;
        info.port = port;
        info.user = user;
        info.passWord = password;
        return info;
    }

    @Test
    public void loginByAddressGivesSessionThatAnswersAndLogsOut() {
        // The 256-char buffer is the second argument GetDeviceHandle needs; the serial test reads
        // it back as the P2P server name.
        LoginHandle handle = INameSolution.instance().GetDeviceHandle(byAddress("127.0.0.1", 37777, "admin", "admin123"), new char[256]);
        // A handle of 0 means refused, so any non-zero value is a live session, here with 4
        // channels.
        assertNotEquals(0, handle.handle);
        assertEquals(4, handle.channelNumber);
        assertEquals("7", handle.deviceId);

        // QueryRecordFile writes into the entries it is given, so every slot is constructed first.
        // The 10 slots leave room beyond the 2 files expected.
        NET_RECORDFILE_INFO[] files = new NET_RECORDFILE_INFO[10];
        for (int i = 0; i < files.length; i++) {
            files[i] = new NET_RECORDFILE_INFO();
        }
        Integer count = new Integer(0);
        // The window runs from hour 0 to hour 23 of one day. The first file found starts at hour
        // 8.
        NET_TIME from = time(2026, 12, 14, 0);
        NET_TIME to = time(2026, 12, 14, 23);
        assertTrue(INetSDK.QueryRecordFile(handle.handle, 0, 0, from, to, "", files, count, 5000, false));
        assertEquals(2, count.intValue());
        assertEquals(8, files[0].starttime.dwHour);

        assertTrue(INetSDK.Logout(handle.handle));
        // After logout the same handle no longer answers, and the last error records
        // NET_INVALID_HANDLE.
        assertFalse(INetSDK.QueryRecordFile(handle.handle, 0, 0, from, to, "", files, count, 5000, false));
        assertEquals(INetSDK.NET_INVALID_HANDLE, INetSDK.GetLastError());
    }

    @Test
    public void wrongPasswordAndUnknownAddressAreRefusedWithTheSdkCodes() {
        // A wrong password and an address nobody answers both give handle 0, but with two
        // different error codes. The test pins each code so the two failures stay distinguishable.
        LoginHandle wrong = INameSolution.instance().GetDeviceHandle(byAddress("127.0.0.1", 37778, "admin", "nope"), new char[256]);
        assertEquals(0, wrong.handle);
        assertEquals(-2147483548, wrong.errorCode);

        LoginHandle unknown = INameSolution.instance().GetDeviceHandle(byAddress("127.0.0.2", 37777, "admin", "admin123"), new char[256]);
        assertEquals(0, unknown.handle);
        assertEquals(-2147483540, unknown.errorCode);
    }

    @Test
    public void loginBySerialThroughP2P() {
        DeviceLoginInfo info = new DeviceLoginInfo();
        info.LoginDeviceType = 0;
        info.deviceSequence = "5K0456PAZ00002";
        info.p2pServer = new String[]{"p2p.example"};
        info.user = "admin";
        info.passWord = "vto12345";
        char[] server = new char[256];
        LoginHandle handle = INameSolution.instance().GetDeviceHandle(info, server);
        assertNotEquals(0, handle.handle);
        assertEquals("5K0456PAZ00002", handle.serialNumber);
        // startsWith is used because the buffer is 256 chars long and holds unused '\0' chars
        // after the server name.
        assertTrue(new String(server).startsWith("p2p.example"));
        // Logs the session out so it does not stay open into later tests.
        INetSDK.Logout(handle.handle);
    }

    /**
     * Only year, month, day and hour are set. Minutes and seconds keep NET_TIME's defaults.
     */
    private static NET_TIME time(int y, int mo, int d, int h) {
        NET_TIME t = new NET_TIME();
        t.dwYear = y;
        t.dwMonth = mo;
        t.dwDay = d;
        t.dwHour = h;
        return t;
    }
}

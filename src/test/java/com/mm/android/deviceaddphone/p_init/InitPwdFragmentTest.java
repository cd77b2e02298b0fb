/*
 * Tests the password step of initializing a found device. Before each test a temporary device list
 * with one uninitialized device and its password rule is written. DeviceDirectory is pointed at it
 * through a system property, and @After undoes all of this. open() hosts InitPwdFragment for a
 * DEVICE_NET_INFO_EX carrying the device's MAC and serial. submit() types a password, taps
 * confirm, and pumps the main looper until a toast appears or the step changes. Results are read
 * from DeviceDirectory and by logging in to the stub device with INetSDK to read back its
 * CloudAccess config.
 */
package com.mm.android.deviceaddphone.p_init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Initializing a device found on the network: the password is checked by the rule the device
 * gives, then the device's admin account is set, its cloud access chosen is set on it, and the
 * device goes on to be added.
 */
@RunWith(RobolectricTestRunner.class)
public class InitPwdFragmentTest {
    private static final String MAC = "3c:ef:8c:00:00:09";
    private static final String SERIAL = "7C0000PAZ00009";
    private File devices;

    @Before
    public void uninitializedDevice() throws Exception {
        // A new temporary file per test, so no test sees the password another one set.
        devices = File.createTempFile("devices", ".txt");
        // The device line's "-" password marks the device as not yet given one; the tests check
        // that it stays "-" after refusals. The pwdspec line is the rule the device reports for
        // this serial. The tests show its 8 as the minimum length and that '~', outside "!#", is
        // refused.
        Files.write(devices.toPath(), ("device 127.0.0.1 37790 " + SERIAL + " admin - 1 IPC 2.800.0000000.9 " + MAC + "\n"
                + "pwdspec " + SERIAL + " 8 32 Upper,Lower,Number !#\n").getBytes(StandardCharsets.UTF_8));
        // The stubbed SDK reads its devices from the file named by this property.
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
    }

    @After
    public void clear() {
        System.clearProperty(DeviceDirectory.PROPERTY);
        devices.delete();
        DeviceAddManager.resetAddDeviceInfo();
    }

    private FragmentActivity activity;

    private void open() {
        DEVICE_NET_INFO_EX found = new DEVICE_NET_INFO_EX();
        // Copies exactly the string's bytes into the fixed arrays and leaves the rest at zero. The
        // MAC and serial are ASCII, so length() equals the byte count.
        System.arraycopy(MAC.getBytes(), 0, found.szMac, 0, MAC.length());
        System.arraycopy(SERIAL.getBytes(), 0, found.szSerialNo, 0, SERIAL.length());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The layout supplies adddevice_framelayout, the container the fragment is placed in and
        // that current() reads.
        activity.setContentView(R.layout.adddevicelayout);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.adddevice_framelayout, InitPwdFragment.newInstance(found)).commitNow();
    }

    private void submit(String password) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms apart count as one
        // Clearing toasts first means the loop below waits for this submit's toast, not one left
        // by an earlier submit.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.device_init_password)).setText(password);
        activity.findViewById(R.id.device_init_sure).performClick();
        // Ends on the first toast, on leaving InitPwdFragment, or after 500 turns of 20 ms.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null && current() instanceof InitPwdFragment; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    @Test
    public void aPasswordThatMeetsTheDeviceRuleInitializesItAndTheDeviceIsAddedNext() throws Exception {
        open();
        submit("Abcdef1!");
        assertTrue(current() instanceof InitCloudAccessFragment);
        // check2 then confirm selects the cloud access that the device is later found to hold.
        activity.findViewById(R.id.check2).performClick();
        activity.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 1000 && !(current() instanceof DeviceDetailFragment); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(current() instanceof DeviceDetailFragment);
        assertEquals("Abcdef1!", DeviceDirectory.bySerial(SERIAL).password);
        // the device keeps the cloud access chosen: P2P on, cloud update off
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        "127.0.0.1".getChars(0, 9, in.szIP, 0);
        in.nPort = 37790;
        "admin".getChars(0, 5, in.szUserName, 0);
        "Abcdef1!".getChars(0, 8, in.szPassword, 0);
        long handle = INetSDK.LoginWithHighLevelSecurity(in, new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY());
        char[] config = new char[256];
        // Reads the config into a 256-char buffer. trim() drops the trailing '\0' chars, because
        // String.trim removes every char at or below U+0020.
        assertTrue(INetSDK.GetNewDevConfig(handle, "CloudAccess", -1, config, config.length, Integer.valueOf(0), 5000));
        assertEquals("{\"P2P\":true,\"AutoUpdate\":false}", new String(config).trim());
        INetSDK.Logout(handle);
        assertEquals(SERIAL, DeviceAddManager.getAddDeviceInfo().getSn());
        assertEquals("Abcdef1!", DeviceAddManager.getAddDeviceInfo().getPwd());
    }

    @Test
    public void aPasswordTooShortOrWithACharacterTheRuleLacksIsRefused() throws Exception {
        open();
        submit("Abc1!");
        // "Abc1!" has 5 chars, under the 8 minimum, so the message is the minimum-length one
        // formatted with 8.
        assertEquals(String.format(activity.getString(R.string.device_pwd_rule_min), 8), ShadowToast.getTextOfLatestToast());
        // "Abcdef1~" has 8 chars and passes the length check, but '~' is not an allowed character,
        // so the general rule message is shown.
        submit("Abcdef1~");
        assertEquals(activity.getString(R.string.device_password_rule), ShadowToast.getTextOfLatestToast());
        // Both refusals happen before anything reaches the device, whose password stays "-".
        assertEquals("-", DeviceDirectory.bySerial(SERIAL).password);
        assertTrue(current() instanceof InitPwdFragment);
    }

    @Test
    public void aDeviceThatGivesNoRuleIsCheckedByTheAppsOwnRule() throws Exception {
        // A second list with the same device but no pwdspec line and a different port. It
        // overrides the property for this test only; @After clears the property and the finally
        // block deletes this file.
        File noRule = File.createTempFile("devices", ".txt");
        Files.write(noRule.toPath(), ("device 127.0.0.1 37791 " + SERIAL + " admin - 1 IPC 2.800.0000000.9 " + MAC + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty(DeviceDirectory.PROPERTY, noRule.getPath());
        try {
            open();
            submit("abc");
            // "abc" is stopped by the app's own rule before initialization is tried, so the toast
            // is not the init-failed one.
            assertNotEquals(activity.getString(R.string.device_init_failed), ShadowToast.getTextOfLatestToast());
            assertEquals("-", DeviceDirectory.bySerial(SERIAL).password);
            submit("Abcdef1!");
            assertTrue(current() instanceof InitCloudAccessFragment);
            assertEquals("Abcdef1!", DeviceDirectory.bySerial(SERIAL).password);
        } finally {
            noRule.delete();
        }
    }
}

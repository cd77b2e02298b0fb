/*
 * Adds a device through DeviceManager, opens ModifyPasswordActivity for its id, fills the old, new
 * and confirm fields, and taps the title's right image to submit. The change completes off the
 * main thread, so the test polls the stored device's password while idling the main looper. It
 * then logs in with the stored device to show the new password is accepted. Finally it changes the
 * device's password back, so later runs start from the same one.
 */
package com.mm.android.direct.remoteconfig.account;

import android.content.Intent;
import android.widget.EditText;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;
import com.mm.db.DBHelper;
import com.mm.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing a device user's password from its screen: the device of stubs/devices.txt takes the
 * new one, and the stored device keeps it for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    @Test
    public void theDeviceTakesTheNewPasswordAndTheStoredDeviceKeepsIt() {
        Device nvr = new Device();
        nvr.setDeviceName("Yard NVR");
        nvr.setIp("127.0.0.1");
        nvr.setPort("37777");
        nvr.setUserName("admin");
        nvr.setPassWord("admin123");
        assertTrue(DeviceManager.instance().addDevice(nvr));
        // The new device's id is read from the devices sequence right after the insert and passed
        // to the screen as its deviceId extra.
        int id = DBHelper.getInstance().getSequence("devices");

        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent().putExtra("deviceId", id)).setup().get();
        ((EditText) screen.findViewById(R.id.password_old_text)).setText("admin123");
        ((EditText) screen.findViewById(R.id.password_new_text)).setText("Newpass123");
        ((EditText) screen.findViewById(R.id.password_confirm_text)).setText("Newpass123");
        screen.findViewById(R.id.title_right_image).performClick();
        // Polls up to 500 times at 20 ms, about ten seconds, re-reading the stored device on each
        // pass. Idling the main looper lets results posted back by the background work run; if
        // time runs out, the assertion below fails.
        for (int i = 0; i < 500 && !"Newpass123".equals(DeviceManager.instance().getDeviceByID(id).getPassWord()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        Device changed = DeviceManager.instance().getDeviceByID(id);
        assertEquals("Newpass123", changed.getPassWord());
        // Logging in with the stored device shows the new password works at the device; the test
        // takes a non-zero handle as a successful login.
        LoginHandle login = DeviceLoginHelper.getInstance().login(changed);
        assertTrue(login.handle != 0);
        // The stand-in's devices outlive the test: the password is set back.
        assertTrue(INetSDK.ModifyPassword(login.handle, "admin", "Newpass123", "admin123", 5000));
    }
}

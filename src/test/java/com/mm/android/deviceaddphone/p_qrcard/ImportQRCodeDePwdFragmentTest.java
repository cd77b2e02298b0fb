/*
 * Checks that a device card locked with a password, built from one Device by DeviceManager's
 * encodeDeviceCard, is imported only when its own password is typed. A helper hosts
 * ImportQRCodeDePwdFragment and submits a password. The test tries a wrong password and then the
 * right one on the same card, checking the toast, whether the activity finishes, and what the
 * device and channel tables hold.
 */
package com.mm.android.deviceaddphone.p_qrcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.mm.android.deviceaddphone.R;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Importing the devices of a device card locked with a password, as the scan step hands it on. */
@RunWith(RobolectricTestRunner.class)
public class ImportQRCodeDePwdFragmentTest {

    /**
     * commitNow adds the fragment at once, so its password field and title button exist before
     * they are looked up. The click on title_right_text submits, and the activity is returned so
     * the caller can check whether it finished.
     */
    private static FragmentActivity open(String card, String password) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImportQRCodeDePwdFragment.newInstance(card)).commitNow();
        ((EditText) activity.findViewById(R.id.password_new_text)).setText(password);
        activity.findViewById(R.id.title_right_text).performClick();
        return activity;
    }

    @Test
    public void theCardOpensWithItsPasswordOnlyAndItsDevicesAreStored() {
        Device device = new Device();
        device.setDeviceName("Warehouse");
        device.setIp("192.0.2.40");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(4);
        String card = DeviceManager.getInstance().encodeDeviceCard(Collections.singletonList(device), "card-pass");

        // The wrong password goes first. Had the right one run first, the device would already be
        // stored, and the null check below could not show that a refused card stores nothing.
        FragmentActivity refused = open(card, "other");
        assertEquals(refused.getString(R.string.login_psw_error), ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertNull(DeviceDbManager.getInstance().getDeviceByIp("192.0.2.40"));

        FragmentActivity opened = open(card, "card-pass");
        assertTrue(opened.isFinishing());
        Device stored = DeviceDbManager.getInstance().getDeviceByIp("192.0.2.40");
        assertEquals("Warehouse", stored.getDeviceName());
        // The four channels come from setChannelCount(4) on the encoded device and are looked up
        // by the id the stored device received.
        assertEquals(4, ChannelDbManager.getInstance().getChannelInfos(stored.getId()).size());
    }
}

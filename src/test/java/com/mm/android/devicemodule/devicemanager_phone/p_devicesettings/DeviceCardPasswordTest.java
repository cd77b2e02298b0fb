/*
 * Runs the device-card password round trip across two activities. The lock page takes a device
 * list, refuses a password that is too simple, and with an accepted one opens the QR page with the
 * encoded card. That card string is fed to the unlock page. The unlock page stays open on a wrong
 * password and finishes with result 99 on the right one.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceCardPasswordTest {

    @Test
    public void cardLockedWithAPasswordOpensOnlyWithIt() {
        // The list travels as the "allDevice" extra; the device name is later checked as absent
        // from the encoded card.
        ArrayList<Device> devices = new ArrayList<Device>();
        Device device = new Device();
        device.setDeviceName("Front door");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        devices.add(device);

        Intent lockIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagerDeviceCardPwdActivity.class)
                .putExtra("allDevice", devices);
        DeviceManagerDeviceCardPwdActivity lock = Robolectric.buildActivity(DeviceManagerDeviceCardPwdActivity.class, lockIntent).setup().get();

        // Too simple a password is refused and no card is made.
        ((EditText) lock.findViewById(R.id.password_old_text)).setText("abcdefgh");
        // The title bar's right text acts as the confirm button on both pages.
        lock.findViewById(R.id.title_right_text).performClick();
        // A null next-started intent shows that the refused password started nothing.
        assertNull(shadowOf(lock).getNextStartedActivity());

        ((EditText) lock.findViewById(R.id.password_old_text)).setText("Card2024pass");
        lock.findViewById(R.id.title_right_text).performClick();
        Intent shown = shadowOf(lock).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), shown.getComponent().getClassName());
        String card = shown.getStringExtra("encodeResult");
        // The card must not carry the device name in plain text.
        assertFalse(card.contains("Front door"));

        Intent openIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagerDeviceCardDePwdActivity.class)
                .putExtra("resultString", card);
        DeviceManagerDeviceCardDePwdActivity open = Robolectric.buildActivity(DeviceManagerDeviceCardDePwdActivity.class, openIntent).setup().get();
        ((EditText) open.findViewById(R.id.password_new_text)).setText("Wrong2024pass");
        open.findViewById(R.id.title_right_text).performClick();
        // A wrong password leaves the page open, so the card is not accepted.
        assertFalse(open.isFinishing());

        ((EditText) open.findViewById(R.id.password_new_text)).setText("Card2024pass");
        open.findViewById(R.id.title_right_text).performClick();
        assertTrue(open.isFinishing());
        // Finishing with result code 99 is how the unlock page reports success to its caller.
        assertEquals(99, shadowOf(open).getResultCode());
    }
}

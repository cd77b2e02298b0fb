/*
 * Checks DoorDeviceDetailActivity in add mode along three paths. With deviceType 3, a station
 * entered by address and credentials is stored through DeviceDbManager as a DoorDevice once it
 * answers. Also with deviceType 3, a scanned room code makes the room number row appear with the
 * station's number. With deviceType 5 and a logged-in cloud account, a serial the cloud does not
 * know is refused with a toast while the screen stays open, and a known serial is bound with its
 * channel count. Each path polls the main looper with a 20 second limit.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.telberen.standin.CloudServer;
import com.cloud.db.DatabaseHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DoorDeviceDetailActivityTest {

    @Test
    public void aDoorStationAddedByAddressIsStoredAsADoorDeviceOnceItAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorDeviceDetailActivity.class)
                .putExtra("type", "add").putExtra("deviceType", 3);
        DoorDeviceDetailActivity activity = Robolectric.buildActivity(DoorDeviceDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Front door");
        ((EditText) activity.findViewById(R.id.device_edit_address)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.device_edit_port)).setText("37778");
        ((EditText) activity.findViewById(R.id.device_edit_user_name)).setText("admin");
        ((EditText) activity.findViewById(R.id.device_edit_password)).setText("vto12345");
        // The title's right image saves. The screen finishes only after the station at the entered
        // address and port has answered, so the loop idles until then.
        activity.findViewById(R.id.title_right_image).performClick();

        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The screen reports success with result code 1000 and the new row's id under the gIds
        // extra. The -1 default would find no device.
        assertEquals(1000, shadowOf(activity).getResultCode());
        Device stored = DeviceDbManager.getInstance().getDeviceById(shadowOf(activity).getResultIntent().getIntExtra("gIds", -1));
        assertTrue(stored instanceof DoorDevice);
        assertEquals("Front door", stored.getDeviceName());
        // The stored type is 1, although the screen was opened with deviceType 3.
        assertEquals(1, stored.getType());
    }

    @Test
    public void aScannedRoomCodeShowsTheStationsRoomNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorDeviceDetailActivity.class)
                .putExtra("type", "add").putExtra("deviceType", 3);
        DoorDeviceDetailActivity activity = Robolectric.buildActivity(DoorDeviceDetailActivity.class, intent).setup().get();
        Intent scan = new Intent().putExtra("result", "5K0456PAZ00002,admin,vto12345,205");
        // Calls onActivityResult through reflection with request code 124 and RESULT_OK, handing
        // the screen a scan result without starting a scanner.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 124),
                ReflectionHelpers.ClassParameter.from(int.class, android.app.Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, scan));

        TextView room = (TextView) activity.findViewById(R.id.room_no_name);
        long end = System.currentTimeMillis() + 20000;
        // The expected room number 72 is not the scan's last field, so the label is not filled
        // straight from the scan text. The loop waits until the answer has arrived.
        while (!"72".equals(room.getText().toString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The room row must be visible once a room number is shown.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.roomNoRow).getVisibility());
    }

    @Test
    public void aSerialTheCloudDoesNotKnowIsRefusedAndAKnownOneIsBound() throws Exception {
        CloudServer server = TestCloud.startLoggedIn("door@example.com", "pw1");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Toasts from earlier tests are cleared, so the loop below waits for this screen's own
            // toast.
            ShadowToast.reset();

            Intent intent = new Intent(context, DoorDeviceDetailActivity.class).putExtra("type", "add").putExtra("deviceType", 5);
            DoorDeviceDetailActivity activity = Robolectric.buildActivity(DoorDeviceDetailActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Side door");
            ((TextView) activity.findViewById(R.id.device_edit_sn)).setText("ZZ0000PAZ99999");
            ((EditText) activity.findViewById(R.id.device_edit_user_name)).setText("admin");
            ((EditText) activity.findViewById(R.id.device_edit_password)).setText("door1234");
            activity.findViewById(R.id.title_right_image).performClick();

            long end = System.currentTimeMillis() + 20000;
            // Any toast ends the wait. The next line then requires it to be the not-registered
            // message.
            while (ShadowToast.getLatestToast() == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(activity.getString(R.string.cloud_add_device_no_register), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            // A device of stubs/devices.txt passes the cloud's check and is bound with its 4 channels.
            activity = Robolectric.buildActivity(DoorDeviceDetailActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Recorder");
            ((TextView) activity.findViewById(R.id.device_edit_sn)).setText("4M0123PAZ00001");
            ((EditText) activity.findViewById(R.id.device_edit_user_name)).setText("admin");
            ((EditText) activity.findViewById(R.id.device_edit_password)).setText("admin123");
            // A new screen built from the same intent is used for the second serial, so the
            // refused screen's state does not carry over.
            activity.findViewById(R.id.title_right_image).performClick();
            while (!activity.isFinishing()) {
                // The deadline is the first wait's end plus 20 seconds, not a new 20 seconds from
                // now.
                assertTrue("timed out", System.currentTimeMillis() < end + 20000);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The cloud path reports success with result code 101, where the address path used
            // 1000.
            assertEquals(101, shadowOf(activity).getResultCode());
            // Both the cloud manager's device list and the account's local DAO must record four
            // channels for the bound device.
            assertEquals(4, CloudManager.getInstance().getDeviceList().get(0).channels);
            assertEquals(4, com.cloud.db.dao.DeviceDao.getInstance(context, "door@example.com").getDeviceBySN("4M0123PAZ00001").getChannelCount());
        } finally {
            // Cleanup is in finally, so the server stops and the door account's database helper is
            // closed and cleared even when an assertion fails.
            server.stop();
            DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), "door@example.com").close();
            DatabaseHelper.clearHelper();
        }
    }
}

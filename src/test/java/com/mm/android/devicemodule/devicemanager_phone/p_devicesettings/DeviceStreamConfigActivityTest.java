/*
 * Checks that the stream settings screen reads the preview and playback stream types of a stored
 * local device and saves a new preview choice. A device with preview and playback type 1 is
 * inserted through DeviceDbManager, and the screen is opened with it under the device extra.
 * Clicking the preview row opens a choice dialog. Picking item 0 is expected to change the label
 * to the main stream text, store preview type 0 in the database and set RESULT_OK on the activity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceStreamConfigActivityTest {

    @Test
    public void previewStreamIsReadFromTheStoredDeviceAndSaved() {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Lobby NVR");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid("stream-test");
        device.setChannelCount(4);
        device.setPreviewType(1);
        device.setPlaybackType(1);
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is read from the devices sequence after the insert, so that getDeviceById at the
        // end finds the same row the screen updated.
        device.setId(DBHelper.getInstance().getSequence("devices"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceStreamConfigActivity.class)
                .putExtra("device", device);
        DeviceStreamConfigActivity activity = Robolectric.buildActivity(DeviceStreamConfigActivity.class, intent).setup().get();
        TextView preview = (TextView) activity.findViewById(R.id.stream_preview_value);
        TextView playback = (TextView) activity.findViewById(R.id.stream_playback_value);
        // Both types were stored as 1, yet preview is expected to show the extra stream text while
        // playback shows the main stream text.
        assertEquals(activity.getString(R.string.dev_stream_extra), preview.getText().toString());
        assertEquals(activity.getString(R.string.dev_stream_main), playback.getText().toString());

        activity.findViewById(R.id.stream_preview_row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        // Idles the main looper so work posted by the dialog's item click has finished before the
        // label, database and result code are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.dev_stream_main), preview.getText().toString());
        assertEquals(0, DeviceDbManager.getInstance().getDeviceById(device.getId()).getPreviewType());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

/*
 * Walks the add-by-code flow across three screens by hand. Location and camera permissions and an
 * active, connected Wi-Fi network are set first. The capture screen's decode callback is then fed
 * a code, and each next screen is built from the intent the previous one started. The serial
 * number is checked at every hop: from the decoded text to EditActivity's result extra, then the
 * entry field, then SmartConfigActivity's devSN extra. DeviceInitActivity is only started on its
 * own, to check the label of its confirm button.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.smartconfig.SmartConfigActivity;
import com.mm.android.direct.deviceinit.DeviceInitActivity;
import com.mm.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Adding a Wi-Fi device by its code: the serial number read from the code fills the entry screen,
 * which sends the device to smart config.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCaptureActivityTest {

    @Test
    public void theCodesSerialNumberFillsTheEntryAndAWifiDeviceGoesToSmartConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the capture screen has no permission request to
        // make.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // A connected Wi-Fi network is made the active one for the flow's network checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // isWifi marks the device being added as a Wi-Fi one; that is the path that later leads to
        // smart config.
        Intent scan = new Intent(app, WifiCaptureActivity.class).putExtra("isWifi", true);
        WifiCaptureActivity capture = Robolectric.buildActivity(WifiCaptureActivity.class, scan).setup().get();
        assertEquals(app.getString(R.string.g_input_sn), ((TextView) capture.findViewById(R.id.input_sn_btn)).getText().toString());
        // The decoded text holds the serial number between "SN:" and the comma, and only that part
        // is expected in the next screen's result extra; the other arguments are left null and
        // zero.
        capture.onDecodeResult("ID:7 SN:4M0123PAZ00001,IPC", null, 0, 0);
        Intent edit = shadowOf(capture).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("4M0123PAZ00001", edit.getStringExtra("result"));

        // The entry screen is built from the exact intent the capture screen started.
        EditActivity entry = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        assertEquals("4M0123PAZ00001", ((EditText) entry.findViewById(R.id.enter_code)).getText().toString());
        assertEquals(app.getString(R.string.g_next), ((TextView) entry.findViewById(R.id.enter_code_next)).getText().toString());
        entry.findViewById(R.id.enter_code_next).performClick();
        // The click's work is posted to the main looper, so it is drained before reading the
        // started activity.
        ShadowLooper.idleMainLooper();
        Intent smartConfig = shadowOf(entry).getNextStartedActivity();
        assertEquals(SmartConfigActivity.class.getName(), smartConfig.getComponent().getClassName());
        assertEquals("4M0123PAZ00001", smartConfig.getStringExtra("devSN"));
        // the device found opens a recorder's details (Step3Fragment's "from")
        assertEquals("cctv", smartConfig.getStringExtra("from"));
        // a device found on the network, not yet initialised, gets its password on DeviceInitActivity
        DeviceInitActivity init = Robolectric.buildActivity(DeviceInitActivity.class).setup().get();
        assertEquals(app.getString(R.string.g_confirm), ((TextView) init.findViewById(R.id.device_init_sure)).getText().toString());
    }
}

/*
 * Runs the smart config screen to the point where a device is found. The shadows report a
 * connected Wi-Fi network with a quoted SSID, and the screen is started with the serial number and
 * from set to cctv. A password is typed and next is clicked. The search that follows runs on a
 * thread named NetSDK-search, so the test joins that thread and advances the main looper until
 * Step3Fragment fills the content container. It then clicks preview and checks that the details
 * screen is asked to add that serial number.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;


/**
 * The older smart config steps: the Wi-Fi the phone is on and its password are sent to the device
 * being added (its serial number), the device is looked for on the network (stubs/devices.txt)
 * and, found, its details open to add it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigActivityTest {

    @Test
    public void theWifiIsSentAndTheDeviceFoundOpensItsDetails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network info is reported as connected for the screen's network check.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is wrapped in double quotes, as WifiInfo reports it; the screen is expected to
        // show HomeNet without them.
        shadowOf(wifi).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        Intent start = new Intent(app, SmartConfigActivity.class).putExtra("devSN", "4M0123PAZ00001").putExtra("from", "cctv");
        SmartConfigActivity activity = Robolectric.buildActivity(SmartConfigActivity.class, start).setup().get();
        // Drains start-up work posted to the main looper before the SSID is read.
        ShadowLooper.idleMainLooper();
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
        ((EditText) activity.findViewById(R.id.wifi_pwd)).setText("wifi-pass-1");
        activity.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();

        // Each of up to 20 rounds waits up to 30 s for any NetSDK-search thread to end, then
        // advances the main looper by one second so that posted results and delayed steps run.
        for (int i = 0; i < 20 && !(current(activity) instanceof Step3Fragment); i++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("NetSDK-search".equals(thread.getName())) {
                    thread.join(30000);
                }
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(current(activity) instanceof Step3Fragment);
        activity.findViewById(R.id.start_preview).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // type "add" together with the serial number opens the details screen to add the found
        // device.
        assertEquals("add", detail.getStringExtra("type"));
        assertEquals("4M0123PAZ00001", detail.getStringExtra("devSN"));
    }

    /**
     * The fragment in the fragment_comment container is the current step.
     */
    private static Fragment current(SmartConfigActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_comment);
    }
}

/*
 * Walks the smart config steps with the phone's Wi-Fi faked through Robolectric shadows of
 * ConnectivityManager and WifiManager. Each test puts a serial number in the shared add info and
 * hosts the first step. Step 1 passes the SSID and the typed password to step 2, whose network
 * searches end on the device details page. Without Wi-Fi, step 1 stays and shows a toast, and step
 * 0 waits on its error page until a network state broadcast reports Wi-Fi.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.resources.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Smart config of a device being added by its serial number: the Wi-Fi the phone is on is sent,
 * the device is looked for on the network (stubs/devices.txt) and, found, added next.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigStepsTest {
    private FragmentActivity activity;

    @After
    public void clear() {
        DeviceAddManager.resetAddDeviceInfo();
    }

    /**
     * Starts at step 1, the page that shows the SSID and takes the password.
     */
    private void open(boolean onWifi) {
        open(onWifi, SmartConfigStep1Fragment.newInstance());
    }

    /**
     * Replaces the Wi-Fi NetworkInfo with a connected or disconnected one; it is also called
     * mid-test to make the phone join a network.
     */
    private void setWifi(boolean onWifi) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                onWifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                onWifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private void open(boolean onWifi, Fragment first) {
        // Set before the step is created, because the steps read the number being added from the
        // shared add info.
        DeviceAddManager.getAddDeviceInfo().setSn("4M0123PAZ00001");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        setWifi(onWifi);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is given in quotes, as Android reports it, and the step shows HomeNet without
        // them.
        shadowOf(wifi).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity.setContentView(R.layout.adddevicelayout);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.adddevice_framelayout, first).commitNow();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    @Test
    public void theWifiEnteredIsSentAndTheDeviceFoundIsAddedNext() throws Exception {
        open(true);
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
        ((EditText) activity.findViewById(R.id.wifi_pwd)).setText("wifi-pass-1");
        activity.findViewById(R.id.next).performClick();
        // only the step's own transaction: the search it starts may answer on the looper at once
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof SmartConfigStep2Fragment);
        // The typed password reaches step 2 as its ssidPassword argument.
        assertEquals("wifi-pass-1", current().getArguments().getString("ssidPassword"));
        // Each step's search answers from the stand-in's own thread: its end, not a time, is
        // when the step's answer waits on the main looper (one search per step).
        for (int i = 0; i < 4 && !(current() instanceof DeviceDetailFragment); i++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("NetSDK-search".equals(thread.getName())) {
                    // Waits up to 30 seconds for each search thread to end before idling, so the
                    // answers it posted are handled; at most four rounds are tried.
                    thread.join(30000);
                }
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(current() instanceof DeviceDetailFragment);
    }

    @Test
    public void withoutWifiTheStepStays() {
        open(false);
        // With Wi-Fi disconnected no SSID is shown, and tapping next only raises the no-Wi-Fi
        // toast.
        assertEquals("", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
        activity.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.smartconfig_msg_no_wifi), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof SmartConfigStep1Fragment);
    }

    @Test
    public void smartConfigWaitsForTheWifiAndGoesOnOnceThePhoneJoinsOne() {
        open(false, SmartConfigStep0Fragment.newInstance());
        activity.findViewById(R.id.wifi_step0_next).performClick();
        ShadowLooper.idleMainLooper();
        // Without Wi-Fi, step 0 moves to its error page.
        assertTrue(current() instanceof SmartConfigStep0ErrorFragment);

        setWifi(true);
        // The error page reacts to this broadcast: with Wi-Fi now connected, it moves on to step
        // 1, which then shows the SSID.
        activity.sendBroadcast(new android.content.Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof SmartConfigStep1Fragment);
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
    }
}

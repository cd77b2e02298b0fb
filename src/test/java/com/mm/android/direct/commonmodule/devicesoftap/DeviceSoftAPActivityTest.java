/*
 * Starts the soft AP screen for an alarm box, then replaces its content with the Wi-Fi config
 * step. That step gets the device address and credentials as fragment arguments. The test waits
 * for it to move on to the Wi-Fi list step, polling the content container through current and
 * idling the main looper between sleeps, because the step changes after work done off the test
 * thread. The list adapter is then asked for each row directly to check the network name and the
 * lock icon.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older soft AP set-up of an alarm box: the device signed in to on its hotspot lists its Wi-Fi networks (stubs/devices.txt). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSoftAPActivityTest {

    @Test
    public void theDevicesWifiNetworksAreListedWithTheirLock() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSoftAPActivity.class).putExtra("fromAlarmBox", true);
        DeviceSoftAPActivity activity = Robolectric.buildActivity(DeviceSoftAPActivity.class, start).setup().get();
        Bundle args = new Bundle();
        args.putString("deviceIP", "127.0.0.1");
        args.putString("userName", "admin");
        args.putString("password", "admin123");
        Fragment signIn = new DeviceSoftAPStep4WifiConfigFragment();
        signIn.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.device_soft_ap_content, signIn).commitNow();
        // Up to 500 rounds of 20 ms, about ten seconds; if the list step never appears, the
        // assertion below fails.
        for (int i = 0; i < 500 && !(current(activity) instanceof DeviceSoftAPStep5ShowWifiListFragment); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(current(activity) instanceof DeviceSoftAPStep5ShowWifiListFragment);

        ListView list = activity.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so each row is checked on its
        // own view.
        View locked = list.getAdapter().getView(0, null, list);
        assertEquals("HomeNet", ((TextView) locked.findViewById(R.id.device_soft_ap_step5_show_wifi_list_text)).getText().toString().trim());
        // The first network shows its lock; the second, open one hides the lock as INVISIBLE, not
        // GONE, so the row keeps its space.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock).getVisibility());
        View open = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, open.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock).getVisibility());
    }

    /**
     * The fragment in the content container is the current step.
     */
    private static Fragment current(DeviceSoftAPActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.device_soft_ap_content);
    }
}

/*
 * Checks that connectivity broadcasts drive the name solution's pre-login service: losing the
 * network stops it, and regaining Wi-Fi starts it with interval 5. The test swaps the static
 * s_NameSolution singleton by reflection for a stub that records each call as a string. It then
 * sends two CONNECTIVITY_ACTION broadcasts, draining the main looper after each, and compares the
 * recorded calls in order. The launched singleton is put back in a finally block, so later tests
 * see it even when the assertion fails.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mm.Component.NameSolution.INameSolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application's network receiver, which MyApplication registers: the name solution's
 * pre-login stops when the network goes and starts again when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeForAppReceiverTest {

    @Test
    public void preLoginFollowsTheNetwork() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // s_NameSolution is static, so it is read and written with a null target; the value found
        // is kept in launched for the restore at the end.
        Field instance = INameSolution.class.getDeclaredField("s_NameSolution");
        instance.setAccessible(true);
        Object launched = instance.get(null);
        // Each call is recorded as text, so the final comparison checks both the order and the
        // interval passed; startPreLoginService(5) becomes "start 5".
        instance.set(null, new INameSolution() {
            @Override
            public void startPreLoginService(int interval) {
                calls.add("start " + interval);
            }

            @Override
            public void stopPreLoginService() {
                calls.add("stop");
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info the device counts as offline, so the first broadcast
            // should lead to "stop".
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts are delivered on the main looper. Draining it here, before the network
            // info is changed, makes the receiver see the offline state for the first broadcast
            // rather than the connected one set next.
            shadowOf(Looper.getMainLooper()).idle();
            // A connected, available Wi-Fi network, so the second broadcast finds the network
            // back.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // The whole list is compared, so a repeated or extra start or stop also fails the
            // test.
            assertEquals(Arrays.asList("stop", "start 5"), calls);
        } finally {
            instance.set(null, launched);
        }
    }
}

/*
 * Registers a NetworkChangeReceiver with the application for the connectivity action and counts
 * the listener's calls in a one-element array after each broadcast. Clearing the listener leaves
 * the receiver registered but silent, so a second broadcast keeps the count at one.
 */
package com.mm.android.mobilecommon.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A registered receiver tells its listener of each connectivity change, and no longer once the
 * listener is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectivityChangeReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // This is an array so that the anonymous listener can change the count, because captured
        // locals must be effectively final.
        final int[] changes = {0};
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        receiver.setListener(new NetworkChangeReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged() {
                changes[0]++;
            }
        });
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, and idling it runs onReceive before
        // the count is read.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, changes[0]);

        // With a null listener the receiver still has to take the broadcast without throwing; it
        // stays registered until the end.
        receiver.setListener(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, changes[0]);
        app.unregisterReceiver(receiver);
    }
}

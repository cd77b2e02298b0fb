/*
 * Tests searching the local network for a device to add. OnlineSearchFragment is hosted in the
 * add-device layout, with the connectivity shadow set to Wi-Fi connected or not. open() then waits
 * for the search's own thread and runs 3 seconds of looper time. The tests check the listed
 * devices, that choosing an uninitialized one moves on to InitPwdFragment with its serial kept in
 * the shared add-device info, and that without Wi-Fi the search stays on the no-Wi-Fi page until
 * Wi-Fi comes on.
 */
package com.mm.android.deviceaddphone.p_onlinesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


/** Searching the local network (the devices of stubs/devices.txt) for a device to add. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {
    private FragmentActivity activity;

    @After
    public void clear() {
        DeviceAddManager.resetAddDeviceInfo();
    }

    /**
     * Replaces the Wi-Fi NetworkInfo with a connected or a disconnected one, setting both the
     * detailed state and the state to match.
     */
    private void setWifi(boolean onWifi) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(onWifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, onWifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private void open(boolean onWifi) throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Wi-Fi is set before the fragment is added, so the state is in place when the fragment
        // first checks it.
        setWifi(onWifi);
        activity.setContentView(R.layout.adddevicelayout);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.adddevice_framelayout, OnlineSearchFragment.newInstance()).commitNow();
        Thread.sleep(500); // the search answers from its own thread
        // Runs up to 3 seconds of queued and delayed main-thread work, so the search results are
        // shown before the test reads the list.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    @Test
    public void theDevicesFoundAreListedAndTheOneChosenIsKeptToAdd() throws Exception {
        open(true);
        ListView list = activity.findViewById(R.id.device_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_ok_layout).getVisibility());
        // The uninitialized device is found by its serial, not by a fixed position, since the test
        // does not rely on the list's order.
        int uninitialized = -1;
        for (int i = 0; i < 3; i++) {
            if ("6B0789PAZ00003".equals(((DeviceSearchInfo) list.getAdapter().getItem(i)).getSn())) {
                uninitialized = i;
            }
        }
        // A row is built through the adapter so the state text the list would show can be read.
        View row = list.getAdapter().getView(uninitialized, null, list);
        assertEquals(activity.getString(R.string.device_init_not_init), ((TextView) row.findViewById(R.id.g_device_search_state)).getText().toString());

        // Choosing the row writes its serial into the shared add-device info at once. The page
        // change needs the main looper to be idled.
        list.performItemClick(row, uninitialized, uninitialized);
        assertEquals("6B0789PAZ00003", DeviceAddManager.getAddDeviceInfo().getSn());
        // a device without a password is initialized before it is added
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof InitPwdFragment);
    }

    @Test
    public void withoutWifiTheSearchWaitsUntilThePhoneIsOnOne() throws Exception {
        open(false);
        assertTrue(current() instanceof OnlineSearchNoWifiFragment);
        // Waits past the 500 ms in which a second tap would count as the first one.
        Thread.sleep(600);
        activity.findViewById(R.id.online_search_refresh).performClick();
        // Without Wi-Fi the refresh is refused with the no-Wi-Fi toast, and the page stays.
        assertEquals(activity.getString(R.string.device_add_online_no_wifi), ShadowToast.getTextOfLatestToast());

        setWifi(true);
        // With Wi-Fi on, the same refresh button brings back the search page.
        activity.findViewById(R.id.online_search_refresh).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof OnlineSearchFragment);
    }
}

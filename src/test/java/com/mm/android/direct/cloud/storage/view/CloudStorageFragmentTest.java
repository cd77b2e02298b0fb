/*
 * Checks that the cloud storage page lists one row per channel of a device stored under the
 * current account. The test writes a device and its channel through the account's DAOs, hosts the
 * page in a bare activity and reads the rows from the list's adapter. It also checks the stored
 * device through the device provider. The account name is read once per test instance, and that
 * same key is used by the teardown, which closes this account's database helper and clears the
 * cached one.
 */
package com.mm.android.direct.cloud.storage.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageFragmentTest {
    /**
     * Read once so the DAOs written in the test and the helper closed in closeHelper use the same
     * account key.
     */
    private final String account = ProviderLocator.getAccountCustomProvider().getUsername(3);

    @After
    public void closeHelper() {
        // Runs after each test: the per-account database opened by the DAOs is closed first, then
        // the cached helper is cleared.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), account).close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void theCloudPageListsTheChannelsOfTheAccountsCloudDevices() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceEntity device = new DeviceEntity();
        device.setSN("4A01B2");
        device.setDeviceName("Garage");
        device.setUserName("admin");
        device.setPort("37777");
        device.setDeviceType(2);
        DeviceDao.getInstance(context, account).add(device);
        ChannelEntity channel = new ChannelEntity();
        // The channel is tied to the device only by this serial number, which must match the
        // device's.
        channel.setDeviceSN("4A01B2");
        channel.setNum(0);
        channel.setName("Front");
        ChannelDao.getInstance(context, account).updateAll(Collections.singletonList(channel));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudStorageFragment<Object> page = new CloudStorageFragment<>();
        // commitNow attaches the page at once, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ListView list = (ListView) page.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Row text is the device name and the channel name joined by " - ", here Garage and Front.
        assertEquals("Garage - Front", list.getAdapter().getItem(0));
        assertEquals("Garage", ProviderLocator.getDeviceProvider().getDeviceName("4A01B2"));
        // The device stored with the type set above is expected not to count as a door device.
        assertFalse(ProviderLocator.getDeviceProvider().isDoorDevice("4A01B2"));
    }
}

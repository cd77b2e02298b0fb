/*
 * Tests the door's linked-bells page against the cloud link store. Each test stores door and bell
 * entities in the account's DeviceDao and links serials through the cloud component API. It then
 * opens the page and waits for exactly one row. One test deletes the link and checks both the list
 * and the store. The other shows that a bell with no stored entity is listed by its serial.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceAboutRingActivityTest {

    /**
     * Polls the condition until it is true, failing after 20 s. Each round idles the main looper
     * so results posted from background loads reach the views.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Stores the entity and returns the copy read back by serial, so the caller holds the record
     * as the DAO keeps it, not the object it built.
     */
    private static DeviceEntity add(DeviceDao dao, String sn, String name, int type) {
        DeviceEntity entity = new DeviceEntity();
        entity.setDeviceType(type);
        entity.setSN(sn);
        entity.setDeviceName(name);
        entity.setUserName("admin");
        entity.setPassWord("admin123");
        entity.setPort("37777");
        dao.add(entity);
        return dao.getDeviceBySN(sn);
    }

    @Test
    public void linkedBellsAreListedAndUnlinked() throws Exception {
        // Opens the DAO for the current account's username, the same store the page reads stored
        // devices from.
        DeviceDao dao = DeviceDao.getInstance(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3));
        DeviceEntity door = add(dao, "VTO-RING-1", "Door", 5);
        add(dao, "BELL-RING-1", "Hall bell", 6);
        // Links the door serial to one bell serial; "dstDev" is an array, so one door can link
        // several bells.
        Easy4IpComponentApi.instance().LinkThings("{\"srcDev\":\"VTO-RING-1\",\"dstDev\":[\"BELL-RING-1\"]}");

        final ListView list = openRingListOfOne(door);
        // Asks the adapter for the row view directly, so its widgets can be read without a layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        // The bell's stored name, not its serial, is shown because an entity with that serial
        // exists.
        assertEquals("Hall bell", ((TextView) row.findViewById(R.id.ring_item_name)).getText().toString());

        row.findViewById(R.id.ring_item_delete).performClick();
        // Deleting needs the confirm button of the alert dialog; the tap on the row's delete icon
        // alone only shows the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alertdialog_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The empty "bellDev" array shows that the unlink reached the cloud store, not just the
        // list.
        assertEquals(0, new JSONObject(Easy4IpComponentApi.instance()
                .QueryLinkThings("{\"doorDev\":\"VTO-RING-1\"}")).getJSONArray("bellDev").length());
    }

    @Test
    public void aLinkedBellWithNoStoredDeviceIsShownBySerial() throws Exception {
        DeviceDao dao = DeviceDao.getInstance(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3));
        DeviceEntity door = add(dao, "VTO-RING-2", "Door", 5);
        // No entity is stored for this bell serial, so the row has no name to show and falls back
        // to the serial.
        Easy4IpComponentApi.instance().LinkThings("{\"srcDev\":\"VTO-RING-2\",\"dstDev\":[\"BELL-GONE-2\"]}");

        final ListView list = openRingListOfOne(door);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("BELL-GONE-2", ((TextView) row.findViewById(R.id.ring_item_name)).getText().toString());
    }

    /** Opens the door's linked bells page and waits for its one row. */
    private static ListView openRingListOfOne(DeviceEntity door) throws Exception {
        // The door entity goes in as the "deviceEntity" extra, from which the page takes the door
        // whose bells it lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAboutRingActivity.class)
                .putExtra("deviceEntity", door);
        DeviceAboutRingActivity activity = Robolectric.buildActivity(DeviceAboutRingActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.device_function_ring_list);
        // The adapter is null until the first load sets it, so the null check comes before
        // getCount.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }
}

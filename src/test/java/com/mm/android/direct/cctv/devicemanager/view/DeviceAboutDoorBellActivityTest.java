/*
 * Stores one door station in the account's cloud device table, then links a bell serial to that
 * station and to a second serial that is not stored, through LinkThings with a JSON source and
 * destination list. The door bell screen is opened with the bell's serial under "devSN" and
 * matches the links against stored devices. The test waits until the list holds exactly one row,
 * and that row must be the stored station's name, so unknown serials are left out.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceAboutDoorBellActivityTest {

    /**
     * Polls the condition every 10 ms for up to 20 seconds, running queued main-looper tasks on
     * each pass; the assertion fails the test once the deadline passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aBellListsTheStoredDoorStationsItIsLinkedTo() throws Exception {
        // The DAO is tied to the current account's user name, so the screen has to read that same
        // account's table to find the station.
        DeviceDao dao = DeviceDao.getInstance(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3));
        DeviceEntity door = new DeviceEntity();
        door.setSN("VTO-BELL-1");
        door.setDeviceName("Front gate");
        door.setUserName("admin");
        door.setPassWord("admin123");
        door.setPort("37777");
        // The stored serial is what the link's destination list is matched against.
        dao.add(door);
        // A linked door station that is not stored on this phone is left out of the list.
        Easy4IpComponentApi.instance().LinkThings("{\"srcDev\":\"BELL-DOOR-1\",\"dstDev\":[\"VTO-BELL-1\",\"VTO-ELSEWHERE\"]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAboutDoorBellActivity.class)
                .putExtra("devSN", "BELL-DOOR-1");
        DeviceAboutDoorBellActivity activity = Robolectric.buildActivity(DeviceAboutDoorBellActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.relative_bell_lv);
        // The adapter can still be null before loading ends, hence the null check; exactly one row
        // is required, not at least one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Front gate", list.getAdapter().getItem(0));
    }
}

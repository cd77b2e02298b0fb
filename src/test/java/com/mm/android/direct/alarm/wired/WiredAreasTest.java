/*
 * Stores a wired device, opens its preview page and waits for the area rows. It arms the fifth
 * row's area on its config screen and checks that the page, reloaded by a pause and resume, shows
 * it armed, then disarmed. A second test fills the area name with 64 characters and checks that an
 * insertion at the front leaves the name starting with the original letters and the cursor at 0.
 */
package com.mm.android.direct.alarm.wired;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.direct.alarm.wired.activity.ModifyAreaConfigActivity;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wired alarm device's areas on the device stand-in: the area page lists the areas' states, an
 * area opens its config screen, and arming it there (with the stored password) shows on the page
 * afterwards, as does disarming it.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAreasTest {

    /**
     * The id is set from the devices sequence after the insert, so the object passed in the intent
     * carries the id the database assigned.
     */
    private static Device storedWiredDevice() {
        Device device = new Device();
        device.setType(3);
        device.setDeviceName("Wired");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid("wired-test");
        DeviceDbManager.getInstance().insertDevice(device);
        device.setId(DBHelper.getInstance().getSequence("devices"));
        return device;
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void anAreaArmedOnItsScreenShowsArmedOnTheAreaPage() throws Exception {
        ActivityController<WiredPreviewActivity> page = Robolectric.buildActivity(WiredPreviewActivity.class,
                new Intent().putExtra("alarmBoxInfo", storedWiredDevice())).setup();
        ListView list = (ListView) page.get().findViewById(R.id.list);
        String disarmed = page.get().getString(R.string.arming_disarm);
        String armed = page.get().getString(R.string.arming_total);
        // Row 4 is the area used throughout, and its text must end with the disarm label before
        // the test changes it.
        waitUntil(() -> list.getAdapter().getCount() > 4 && ((String) list.getAdapter().getItem(4)).endsWith(disarmed));

        list.performItemClick(null, 4, 4);
        // The started intent is reused to build the config screen, so that screen gets the row's
        // area data.
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        ModifyAreaConfigActivity area = Robolectric.buildActivity(ModifyAreaConfigActivity.class, opened).setup().get();
        area.findViewById(R.id.total_btn).performClick();
        // The total button becoming selected is taken as the arm request having finished.
        waitUntil(() -> area.findViewById(R.id.total_btn).isSelected());

        ((android.widget.ArrayAdapter<?>) list.getAdapter()).clear();
        // The adapter is cleared before pause and resume, so the wait below can only pass on rows
        // loaded again on resume, not on the old ones.
        page.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() > 4 && ((String) list.getAdapter().getItem(4)).endsWith(armed));
        area.findViewById(R.id.disarm_btn).performClick();
        waitUntil(() -> area.findViewById(R.id.disarm_btn).isSelected());
        ((android.widget.ArrayAdapter<?>) list.getAdapter()).clear();
        page.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() > 4 && ((String) list.getAdapter().getItem(4)).endsWith(disarmed));
    }

    @Test
    public void aCharacterTypedBeforeAFullAreaNameIsDropped() {
        // A new char array holds 64 NUL characters, and replace turns each into 'a', giving a name
        // of 64 letters.
        String full = new String(new char[64]).replace('\0', 'a');
        DataBean data = new DataBean();
        data.setParentAreaName(full);
        ModifyAreaConfigActivity area = Robolectric.buildActivity(ModifyAreaConfigActivity.class,
                new Intent().putExtra("dataBean", data)).setup().get();
        EditText name = (EditText) area.findViewById(R.id.area_name_et);

        // Inserting at position 0 acts like typing ahead of the full name; the text must still
        // start with the original letters and the cursor must stay at 0.
        name.getText().insert(0, "x");

        assertTrue(name.getText().toString().startsWith("aaa"));
        assertEquals(0, name.getSelectionStart());
    }
}

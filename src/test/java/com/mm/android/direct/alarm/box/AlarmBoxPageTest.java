/*
 * Inserts boxes into the device database, then builds the main activity with the privacy agreement
 * already accepted and drives the alarm box tab. The helpers poll the main looper while lists fill
 * in the background. The first test covers the box list and the add and settings launches, a part
 * renamed and fed back as a result, and a lock user renamed through two dialogs. It also covers
 * the wired device's preview screen. The second test builds the main activity from an intent
 * naming a box and expects that box to be shown.
 */
package com.mm.android.direct.alarm.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.alarm.AddAlarmDeviceActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxConfigActivity;
import com.mm.android.direct.alarm.wired.activity.AddContactNameActivity;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.commonmodule.utility.PrivacyAgreementUtils;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.DBHelper;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The alarm box tab of the main screen: it lists the stored boxes and wired devices and reaches
 * their screens; an alarm box push opens the pushed box.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxPageTest {

    /**
     * Inserts a device of the given type with a fixed local login. It returns the id as the
     * devices table's current sequence value, which relies on this insert being the latest one
     * into that table.
     */
    private static int store(String name, int type) {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(type);
        box.setDeviceName(name);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        assertTrue(DeviceDbManager.getInstance().insertDevice(box));
        return DBHelper.getInstance().getSequence("devices");
    }

    /**
     * Polls up to 500 rounds 20 ms apart, running the main looper each round so posted callbacks
     * land. It then asserts once more, so a timeout fails with the condition still false.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** The row of the box's smart lock (LOCK-1 of stubs/devices.txt), -1 before the parts come. */
    private static int lockIndex(ListView parts) {
        for (int i = 0; i < parts.getAdapter().getCount(); i++) {
            if (((String) parts.getAdapter().getItem(i)).endsWith("LOCK-1")) {
                return i;
            }
        }
        return -1;
    }

    private static CCTVMainActivity main(Intent intent) {
        // The agreement flag is set before the activity is built, so setup already runs with it
        // accepted.
        PrivacyAgreementUtils.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(CCTVMainActivity.class, intent).setup().get();
    }

    @Test
    public void theTabListsTheBoxesAndReachesTheirScreens() throws Exception {
        // Two entries are stored, so the box list must count 2, and Hall is the name expected in
        // the header.
        store("Wired", 3);
        int boxId = store("Hall", 2);
        CCTVMainActivity main = main(null);
        // Switching to the alarm box function and idling the looper lets the fragment appear in
        // start_main_content before it is looked up.
        main.openFunction(MainNativationHelper.FunctionMode.alarmbox, new android.os.Bundle());
        ShadowLooper.idleMainLooper();
        AlarmBoxFragment page = (AlarmBoxFragment) main.getSupportFragmentManager().findFragmentById(R.id.start_main_content);
        ListView boxes = (ListView) page.getView().findViewById(R.id.alarm_box_list);
        ListView parts = (ListView) page.getView().findViewById(R.id.alarm_box_parts);
        assertEquals(2, boxes.getAdapter().getCount());
        assertEquals("Hall", ((TextView) page.getView().findViewById(R.id.alarm_box_name)).getText().toString());
        // The parts list fills in the background, so nothing in it is clicked until the lock row
        // shows up.
        waitUntil(() -> lockIndex(parts) >= 0);

        page.getView().findViewById(R.id.alarm_box_add).performClick();
        assertEquals(AddAlarmDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.alarm_box_settings).performClick();
        // The settings launch must carry the box whose id store returned for Hall.
        assertEquals(boxId, ((AlarmBoxDevice) shadowOf(main).getNextStartedActivity().getSerializableExtra("device")).getId());

        // The first part's page receives the part as an extra; the test renames that copy to
        // Stairs and returns it as RESULT_OK. Row 0 must then start with Stairs while the lock row
        // is still present.
        parts.performItemClick(null, 0, 0);
        Intent partPage = shadowOf(main).getNextStartedActivity();
        AlarmPart part = (AlarmPart) partPage.getSerializableExtra("part");
        part.setName("Stairs");
        shadowOf(main).receiveResult(partPage, Activity.RESULT_OK, new Intent().putExtra("part", part));
        waitUntil(() -> lockIndex(parts) >= 0 && ((String) parts.getAdapter().getItem(0)).startsWith("Stairs"));

        // Long-pressing the lock row opens a dialog, and item 1 leads to a list whose first entry,
        // Anna, arrives later. Choosing it and confirming must end in the renamed toast.
        parts.getOnItemLongClickListener().onItemLongClick(parts, null, lockIndex(parts), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> "Anna".equals(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> main.getString(R.string.alarm_lock_user_renamed).equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 of the box list must be the Wired device, passed as alarmBoxInfo. That intent
        // builds the wired preview, whose contact entry must open AddContactNameActivity.
        boxes.performItemClick(null, 1, 1);
        Intent areas = shadowOf(main).getNextStartedActivity();
        assertEquals("Wired", ((AlarmBoxDevice) areas.getSerializableExtra("alarmBoxInfo")).getDeviceName());
        WiredPreviewActivity wired = Robolectric.buildActivity(WiredPreviewActivity.class, areas).setup().get();
        wired.findViewById(R.id.alarm_wired_contact).performClick();
        assertEquals(AddContactNameActivity.class.getName(), shadowOf(wired).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlarmBoxPushOpensThePushedBox() {
        store("Hall", 2);
        int shop = store("Shop", 2);
        // The intent carries source 11 and the Shop id as box_id. No function switch or looper
        // idle follows, so setup alone must put the tab up with Shop shown rather than Hall.
        CCTVMainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), CCTVMainActivity.class)
                .putExtra("source", 11).putExtra("box_id", shop));
        AlarmBoxFragment page = (AlarmBoxFragment) main.getSupportFragmentManager().findFragmentById(R.id.start_main_content);
        assertEquals("Shop", ((TextView) page.getView().findViewById(R.id.alarm_box_name)).getText().toString());
    }
}

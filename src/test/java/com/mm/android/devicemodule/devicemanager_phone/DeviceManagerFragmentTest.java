/*
 * Exercises the devices tab of CCTVMainActivity with devices put straight into the database. A
 * helper opens the tab and returns the list of its DeviceManagerFragment. Work that answers on
 * other threads is awaited by polling with the main looper idled. Tests long-press a device to
 * open its settings or remove it, search by name, and check the header's width. They also use the
 * title's add and card menus, exporting a card and reading it back through the capture and unlock
 * activities, so that a new door station is stored beside three matched devices.
 */
package com.mm.android.devicemodule.devicemanager_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardDePwdActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.deviceaddphone.AddDeviceActivity;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.devicemanager.DeviceTypeActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerFragmentTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks the condition, idling the main looper and sleeping 10 ms between checks, and
        // fails with timed out after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Device device(String name, String ip, int type) {
        // Type 1 is built as a DoorDevice. Every device gets its IP as its uid and a channel count
        // of two.
        Device device = type == 1 ? new DoorDevice() : new Device();
        device.setType(type);
        device.setDeviceName(name);
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid(ip);
        device.setChannelCount(2);
        return device;
    }

    private static Device store(String name, String ip, int type) {
        Device device = device(name, ip, type);
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is read as the latest value of the devices sequence, so this must follow the
        // insert directly. The two named channels added under it give each device two children in
        // the list.
        device.setId(DBHelper.getInstance().getSequence("devices"));
        ChannelDbManager.getInstance().addChannels(device.getId(), new String[]{"Door", "Yard"});
        return device;
    }

    /**
     * Set by openDevicesTab and read by the tests for views, dialogs and started activities.
     */
    private static CCTVMainActivity main;

    private static ExpandableListView openDevicesTab() throws Exception {
        main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        // Menu 3 is the devices tab; idling lets its fragment attach before the fragments are
        // searched.
        main.switchToMenu(3, true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceManagerFragment) {
                page = f;
            }
        }
        // Clears activities started while the tab opened, so later getNextStartedActivity calls
        // see only what the test starts.
        shadowOf(main).clearNextStartedActivities();
        return (ExpandableListView) page.getView().findViewById(R.id.device_manager_list);
    }

    private static void longPressFirstDevice(ExpandableListView list, int item) {
        // Always long-presses position 0, then picks the given item of the dialog that appears:
        // the tests use 0 to open settings and 1 to remove.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void theDevicesTabListsSearchesOpensTheSettingsAndRemovesADevice() throws Exception {
        Device gate = store("Gate NVR", "127.0.0.1", 0);
        store("Shop DVR", "10.0.0.6", 0);
        ExpandableListView list = openDevicesTab();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        longPressFirstDevice(list, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceFunctionActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Gate NVR", ((Device) settings.getSerializableExtra("device")).getDeviceName());
        // Opened from the device list, the settings intent carries no is_from_play_page extra.
        assertFalse(settings.hasExtra("is_from_play_page"));
        // the page's queries reach the device of stubs/devices.txt: its XVR protect row appears
        DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, settings).setup().get();
        waitFor(() -> page.findViewById(R.id.device_function_xvr_protect).getVisibility() == android.view.View.VISIBLE);

        ((EditText) main.findViewById(R.id.device_manager_search)).setText("gate");
        // Lower-case gate matches Gate NVR alone, which keeps its two channels as children.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        longPressFirstDevice(list, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the removal is confirmed, the list empties and the row with that id is gone from
        // the database.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertNull(DeviceDbManager.getInstance().getDevice(gate.getId()));
    }

    @Test
    public void theHeadersWordStaysOnOneLineOnASmallScreen() throws Exception {
        openDevicesTab();
        // The header is the first child of the parent that holds the card button.
        TextView header = (TextView) ((ViewGroup) main.findViewById(R.id.device_manager_card).getParent()).getChildAt(0);
        assertEquals(main.getString(R.string.start_menu_devices), header.getText().toString());
        // as wide as its word needs, not what the title buttons leave over
        assertEquals(Math.ceil(Layout.getDesiredWidth(header.getText(), header.getPaint())), header.getWidth(), 1);
    }

    @Test
    public void theTitleOpensTheAddWaysAndTheDeviceCardWhoseDevicesAreStored() throws Exception {
        store("Gate NVR", "10.0.0.5", 0);
        store("Yard IPC", "10.0.0.7", 0);
        store("Porch VTO", "10.0.0.8", 1);
        ExpandableListView list = openDevicesTab();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        main.findViewById(R.id.device_manager_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Add menu item 2 starts AddDeviceActivity with addWay 103 through the application
        // context, so the intent is read from the application's shadow. Item 3 starts
        // DeviceTypeActivity from main.
        Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(103, offline.getIntExtra("addWay", -1));
        main.findViewById(R.id.device_manager_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(DeviceTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.device_manager_card).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent export = shadowOf(main).getNextStartedActivity();
        // Export, item 0 of the card menu, passes every stored device, the door station included,
        // as allDevice.
        assertEquals(DeviceManagerDeviceCardPwdActivity.class.getName(), export.getComponent().getClassName());
        ArrayList<Device> exported = (ArrayList<Device>) export.getSerializableExtra("allDevice");
        assertEquals(3, exported.size());

        // the exported card with another phone's door station: scanned, opened with its password,
        // the stored devices matched and the new door station stored
        exported.add(device("Barn VTO", "10.0.0.9", 1));
        String card = DeviceManager.getInstance().encodeDeviceCard(exported, "Card1234");
        main.findViewById(R.id.device_manager_card).performClick();
        // Card menu item 1 starts CaptureActivity. Its result carries the card string under
        // result, after which main starts the unlock activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", card));
        Intent open = shadowOf(main).getNextStartedActivity();
        DeviceManagerDeviceCardDePwdActivity unlock = Robolectric.buildActivity(DeviceManagerDeviceCardDePwdActivity.class, open).setup().get();
        ((EditText) unlock.findViewById(R.id.password_new_text)).setText("Card1234");
        unlock.findViewById(R.id.title_right_text).performClick();
        // The unlock page finishes with result code 99, and its intent is handed back to main.
        assertEquals(99, shadowOf(unlock).getResultCode());
        shadowOf(main).receiveResult(open, 99, shadowOf(unlock).getResultIntent());
        // Four groups, not seven: the three exported devices match those already stored, so only
        // Barn VTO is added, with the two channels set on it.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(4, DeviceDbManager.getInstance().countDevices());
        assertEquals(2, ChannelDbManager.getInstance().getChannelCount(DeviceDbManager.getInstance().getDeviceByIp("10.0.0.9").getId()));
    }
}

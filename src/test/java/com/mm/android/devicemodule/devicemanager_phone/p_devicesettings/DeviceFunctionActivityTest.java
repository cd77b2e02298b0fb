/*
 * Robolectric tests of the device settings page and its follow-on screens. An NVR passed in the
 * intent must come to show its protect and cloud gateway rows, and its disk and alarm output rows
 * must open screens with the expected contents. A device opened through its router path must show
 * its name, hide rows meant for other kinds of device, and open its channel list. A last test
 * checks that the ability tag cache matches only whole tags. Some rows and launches happen
 * asynchronously, so the tests poll the main looper, with a 20 second limit, until the expected
 * state appears.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelListActivity;
import com.mm.android.mobilecommon.listcache.TagStore;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk.DiskStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionActivityTest {

    /**
     * Polls the activity's queue of started intents, idling the main looper and sleeping 10 ms
     * between tries, for up to 20 seconds. Returns null if nothing was started in that time.
     */
    private static Intent waitForStart(android.app.Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        Intent started;
        while ((started = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return started;
    }

    @Test
    public void theNvrAnswersItsProtectAndGatewayAbilitiesItsDisksAndItsAlarmOutputs() throws Exception {
        Device nvr = new Device();
        nvr.setType(0);
        nvr.setDeviceName("Shop NVR");
        nvr.setIp("127.0.0.1");
        nvr.setPort("37777");
        nvr.setUserName("admin");
        nvr.setPassWord("admin123");
        nvr.setUid("function-nvr");
        nvr.setChannelCount(4);
        DeviceDbManager.getInstance().insertDevice(nvr);
        // The stored id is copied back onto the object so the intent extra refers to the same
        // database row.
        nvr.setId(DBHelper.getInstance().getSequence("devices"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceFunctionActivity.class).putExtra("device", nvr);
        DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, intent).setup().get();
        // Both rows start hidden and appear only once the device's abilities have been answered.
        // The loop waits until both are visible or the time runs out, and the assertions that
        // follow then report whichever row stayed hidden.
        long end = System.currentTimeMillis() + 20000;
        while ((page.findViewById(R.id.device_function_xvr_protect).getVisibility() != View.VISIBLE
                || page.findViewById(R.id.device_function_cloud_gateway_info).getVisibility() != View.VISIBLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_function_xvr_protect).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_function_cloud_gateway_info).getVisibility());

        page.findViewById(R.id.device_function_cloud_sd_manager).performClick();
        Intent disks = waitForStart(page);
        assertEquals(DiskStateActivity.class.getName(), disks.getComponent().getClassName());
        // The disk screen is built from the exact intent the page started, so its extras reach it
        // unchanged.
        ListView list = (ListView) Robolectric.buildActivity(DiskStateActivity.class, disks).setup().get().findViewById(R.id.devices_setting_list);
        // Two disk rows are expected, and the second row's text is compared in full, including
        // free and total sizes in MB.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Disk 2, Redundant: 953869 of 953869 MB free", list.getAdapter().getItem(1));

        page.findViewById(R.id.device_function_cloud_alarm_out).performClick();
        Intent outputs = waitForStart(page);
        assertEquals(AlarmOutActivity.class.getName(), outputs.getComponent().getClassName());
        // The started intent carries the alarm outputs as a serializable list, and it must hold
        // two entries.
        assertEquals(2, ((java.util.List<?>) outputs.getSerializableExtra("alarmout_channel")).size());
    }

    @Test
    public void theRoutedSettingsPageShowsTheStoredDeviceWithItsOwnRowsAndOpensItsChannels() {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Gate NVR");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setUid("function-test");
        device.setChannelCount(2);
        DeviceDbManager.getInstance().insertDevice(device);
        device.setId(DBHelper.getInstance().getSequence("devices"));
        // Two named channels match the channel count of 2 and give the two rows checked on the
        // channel list.
        ChannelDbManager.getInstance().addChannels(device.getId(), new String[]{"Door", "Yard"});

        Application app = RuntimeEnvironment.getApplication();
        // The page is reached through the ARouter path instead of an explicit intent, so the test
        // also checks that this path resolves to DeviceFunctionActivity. The started intent is
        // then reused to build the page.
        ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").withSerializable("device", device).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceFunctionActivity.class.getName(), started.getComponent().getClassName());

        DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, started).setup().get();
        // The title shows the stored device's name taken from the routed extra.
        assertEquals("Gate NVR", ((TextView) page.findViewById(R.id.title_center)).getText().toString());
        // rows of other kinds of device stay hidden
        for (int row : new int[]{R.id.device_function_open_door_record, R.id.device_function_searchlight_setting,
                R.id.device_function_alarmbox_time_set, R.id.device_function_bell_setting}) {
            assertEquals(View.GONE, page.findViewById(row).getVisibility());
        }
        // The start row carries the start-preview label.
        assertEquals(page.getString(R.string.device_function_label_start_preview),
                ((TextView) page.findViewById(R.id.device_function_start_text)).getText().toString());

        page.findViewById(R.id.device_function_channel_info).performClick();
        // The channel row starts its screen without delay, so the next started activity is read
        // directly, without polling.
        Intent channels = shadowOf(page).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channels.getComponent().getClassName());
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, channels).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.devices_setting_list)).getAdapter().getCount());
    }

    @Test
    public void aCachedAbilityTagCountsOnlyAsAWholeTag() {
        // the settings page caches a device's abilities by tag (ArmDisArm, AGUSB, AGCamera)
        TagStore.getInstance().addTag(-40, "ArmDisArm");
        // "DisArm" is a substring of the stored "ArmDisArm" yet reports absent. "Arm" counts only
        // after it is added as a tag of its own.
        assertFalse(TagStore.getInstance().hasTag(-40, "DisArm"));
        TagStore.getInstance().addTag(-40, "Arm");
        assertTrue(TagStore.getInstance().hasTag(-40, "Arm"));
    }
}

package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelListActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionActivityTest {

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
        ChannelDbManager.getInstance().addChannels(device.getId(), new String[]{"Door", "Yard"});

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").a("device", device).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceFunctionActivity.class.getName(), started.getComponent().getClassName());

        DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, started).setup().get();
        assertEquals("Gate NVR", ((TextView) page.findViewById(R.id.title_center)).getText().toString());
        // rows of other kinds of device stay hidden
        for (int row : new int[]{R.id.device_function_open_door_record, R.id.device_function_searchlight_setting,
                R.id.device_function_alarmbox_time_set, R.id.device_function_xvr_protect}) {
            assertEquals(View.GONE, page.findViewById(row).getVisibility());
        }

        page.findViewById(R.id.device_function_channel_info).performClick();
        Intent channels = shadowOf(page).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channels.getComponent().getClassName());
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, channels).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.f_devices_setting_list)).getAdapter().getCount());
    }
}

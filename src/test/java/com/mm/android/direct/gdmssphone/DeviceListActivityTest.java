/*
 * Stores one device with two channels, then opens DeviceListActivity twice. In singleopen mode, a
 * tapped row returns that channel's id with RESULT_OK. Given openChannels, the title's right text
 * returns the checked ids under gIds with result code 1.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void thePickerReturnsTheTappedChannelOrTheCheckedOnes() {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Recorder");
        device.setIp("recorder.local");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin");
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is assigned on insert and read back from the first type-0 device; addChannel with
        // 2 gives the two channels listed below.
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(deviceId);

        // one channel for a single window: the tap returns it
        Activity single = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent().putExtra("type", "singleopen")).setup().get();
        ListView list = (ListView) single.findViewById(R.id.list);
        // Position 1 is expected to be channels.get(1), so the rows follow the order that
        // getChannelsByDeviceId returns.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(channels.get(1).getId(), shadowOf(single).getResultIntent().getIntExtra("channelId", -1));

        // the open channels come checked, and Done returns the checked ones
        ArrayList<Integer> open = new ArrayList<>(Arrays.asList(channels.get(0).getId()));
        Activity many = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent().putIntegerArrayListExtra("openChannels", open)).setup().get();
        many.findViewById(R.id.title_right_text).performClick();
        // Done finishes with code 1, not RESULT_OK (which is -1).
        assertEquals(1, shadowOf(many).getResultCode());
        // Nothing was tapped, so the returned ids equal the open ones passed in.
        assertEquals(open, shadowOf(many).getResultIntent().getIntegerArrayListExtra("gIds"));
    }
}

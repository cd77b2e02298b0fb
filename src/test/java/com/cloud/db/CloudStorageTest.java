/*
 * Writes a device and its channels for one account through DeviceDao and ChannelDao and reads them
 * back by serial number, including the conversion to the app's Device and ChannelInfo types.
 * closeHelper runs before and after each test, closing the account's database and clearing the
 * process-wide DatabaseHelper so every test starts on a new helper.
 */
package com.cloud.db;

import android.content.Context;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A cloud account's devices and channels in its OrmLite database, as the cloud screens keep them. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Before
    @After
    public void closeHelper() {
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), "ann").close();
        DatabaseHelper.clearHelper();
    }

    private static ChannelEntity channel(String sn, int num, String name) {
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN(sn);
        channel.setNum(num);
        channel.setName(name);
        return channel;
    }

    @Test
    public void accountDevicesAndChannelsAreKeptBySerialNumber() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceDao devices = DeviceDao.getInstance(context, "ann");
        DeviceEntity entity = new DeviceEntity();
        entity.setSN("4A01B2");
        entity.setDeviceName("Garage");
        entity.setUserName("admin");
        entity.setPort("37777");
        entity.setDeviceType(2);
        devices.add(entity);

        DeviceEntity read = devices.getDeviceBySN("4A01B2");
        assertNotNull(read);
        assertEquals("Garage", read.getDeviceName());
        assertEquals("admin", read.getUserName());
        assertEquals(1, devices.getDeviceList().size());
        Device device = read.toDevice();
        // A converted device takes its table id plus 1000000 as its id and the serial number as
        // its address, and is marked as coming from the cloud.
        assertEquals(read.getId() + 1000000, device.getId());
        assertTrue(device.isFromCloud());
        assertEquals("4A01B2", device.getIp());

        ChannelDao channels = ChannelDao.getInstance(context, "ann");
        // The channels are given out of order, 1 then 0, yet the list read below comes back with
        // channel 0 first.
        channels.updateAll(Arrays.asList(channel("4A01B2", 1, "Back"), channel("4A01B2", 0, "Front")));
        channels.updateChannelStreamType(channels.getChannelBySNAndNum("4A01B2", 0).getId(), 1);
        // A refresh from the cloud renames the channel but keeps the local stream choice.
        channels.updateAll(Arrays.asList(channel("4A01B2", 0, "Entrance")));
        List<ChannelEntity> list = channels.getChannelListBySN("4A01B2");
        // The second updateAll names only channel 0, yet channel 1 is still there, so the omitted
        // channel is not deleted.
        assertEquals(2, list.size());
        assertEquals("Entrance", list.get(0).getName());
        assertEquals(1, list.get(0).getPreviewStream());
        ChannelInfo info = list.get(1).toChannel();
        // Channel ids get the same 1000000 offset as device ids, and the channel links back to its
        // device's serial number.
        assertEquals(list.get(1).getId() + 1000000, info.getId());
        assertEquals("4A01B2", info.getDevice().getDeviceSN());
    }
}

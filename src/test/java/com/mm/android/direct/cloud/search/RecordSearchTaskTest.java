/*
 * Checks that RecordSearchTask finds a device's records for one channel only. A temporary text
 * file lists the device and two records, and DeviceDirectory.PROPERTY points at that file. The
 * task gets the device's serial, user, password and port from the entity and the serial and
 * channel from the query.
 */
package com.mm.android.direct.cloud.search;

import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.DeviceDirectory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** A cloud device's own records of the last day, found through its P2P login. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTaskTest {

    @After
    public void tearDown() {
        // Clears the path so later tests do not find this temporary device file.
        System.clearProperty(DeviceDirectory.PROPERTY);
    }

    @Test
    public void searchFindsTheDevicesRecordsOfTheChannel() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        File devices = File.createTempFile("devices", ".txt");
        devices.deleteOnExit();
        try (FileWriter out = new FileWriter(devices)) {
            out.write("device 127.0.0.1 37777 4M0123PAZ00001 admin admin123 4 NVR 4.001.0000000.1 3c:ef:8c:00:00:01\n");
            // Both records run from two hours (7200000 ms) to one hour (3600000 ms) before now, so
            // both fall within the last day. Only their channel differs: 1 and 0.
            out.write("record 4M0123PAZ00001 1 " + format.format(new Date(now - 7200000)) + " "
                    + format.format(new Date(now - 3600000)) + " 0 64 /mnt/dvr/ch2/a.dav\n");
            out.write("record 4M0123PAZ00001 0 " + format.format(new Date(now - 7200000)) + " "
                    + format.format(new Date(now - 3600000)) + " 0 64 /mnt/dvr/ch1/b.dav\n");
        }
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());

        DeviceEntity device = new DeviceEntity();
        device.setSN("4M0123PAZ00001");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setPort("37777");
        RecordQuery query = new RecordQuery();
        query.setDeviceSn("4M0123PAZ00001");
        query.setChannelIndex(1);

        // Channel 1 selects only the first record. Its id is the file path, and its channel index
        // comes back as a string.
        List<RecordInfo> records = new RecordSearchTask(device).searchRecords(query, new ArrayList<RecordInfo>(), 0);
        assertEquals(1, records.size());
        assertEquals("/mnt/dvr/ch2/a.dav", records.get(0).getId());
        assertEquals("4M0123PAZ00001", records.get(0).getDeviceSnCode());
        assertEquals("1", records.get(0).getChannelIndex());
    }
}

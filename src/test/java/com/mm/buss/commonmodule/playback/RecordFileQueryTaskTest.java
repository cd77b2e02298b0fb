/*
 * Searches channel 0 of a device for the recordings between two hours of one day with
 * RecordFileQueryTask and checks what its listener receives. run builds the device and channel,
 * starts the task and pumps the main looper until exactly one result arrives. Out of the
 * listener's many arguments, only the result code and the file list are kept.
 */
package com.mm.buss.commonmodule.playback;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The playback page's record search: the task logs in to the device, finds the channel's
 * recordings of the day and hands them, sorted by start, to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFileQueryTaskTest {

    private final List<Object[]> results = new ArrayList<>();

    private void run(String password) throws InterruptedException {
        Device device = new Device();
        device.setId(5);
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord(password);
        ChannelInfo channel = new ChannelInfo();
        channel.setNum(0);
        // The search window runs from hour 0 to hour 23 of the same day, both built by time.
        new RecordFileQueryTask(0, device, channel, time(0), time(23), -1,
                (result, channelId, d, info, files, streamType, recordType, flag, vk, attach) -> results.add(new Object[]{result, files}),
                true, null).execute();
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
    }

    @Test
    public void recordingsOfTheDayReachTheListenerInOrder() throws Exception {
        run("admin123");
        assertEquals(0, results.get(0)[0]);
        @SuppressWarnings("unchecked")
        List<NET_RECORDFILE_INFO> files = (List<NET_RECORDFILE_INFO>) results.get(0)[1];
        assertEquals(2, files.size());
        // Two files come back with start hours 8 and then 9, so the list is ordered by start time.
        assertEquals(8, files.get(0).starttime.dwHour);
        assertEquals(9, files.get(1).starttime.dwHour);
    }

    @Test
    public void refusedLoginReachesTheListenerAsTheSdkError() throws Exception {
        run("wrong");
        // The login's error code is what the listener receives as its result.
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, results.get(0)[0]);
    }

    /**
     * Builds a time on one fixed day where only the hour varies. Minutes and seconds stay as a new
     * NET_TIME leaves them.
     */
    private static NET_TIME time(int hour) {
        NET_TIME t = new NET_TIME();
        t.dwYear = 2026;
        t.dwMonth = 12;
        t.dwDay = 14;
        t.dwHour = hour;
        return t;
    }
}

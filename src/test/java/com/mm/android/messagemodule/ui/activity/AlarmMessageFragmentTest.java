/*
 * Runs AlarmMessageFragment and MessageManager against a logged-in test cloud and the per-account
 * database. The first test binds a camera, adds three alarms of which two are on channel 0, shows
 * the fragment for that channel and checks the list, the local store and the cloud before and
 * after a delete driven by EventBus events. The second stores two alarms on consecutive days
 * directly and deletes one day's range. tearDown stops the cloud and releases the alarm-message
 * singleton and database helper, so the next test opens them fresh.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cloud.db.DatabaseHelper;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.messagemodule.dao.ChannelAlarmMessageManager;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.adapter.MessageAdapter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.payload.PayloadEvent;
import com.telberen.standin.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A channel's alarms of the day are fetched from the cloud, kept and listed newest first; a picked one is deleted; deleting a day keeps other days' pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageFragmentTest {
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
        ChannelAlarmMessageManager.getInstance().releaseInstance();
        // The helper is fetched with the same login name it was opened with before it is closed
        // and cleared.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), ProviderLocator.getAppProvider().getLoginName()).close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void channelAlarmsAreListedAndOneIsDeleted() throws Exception {
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        CloudManager cloud = CloudManager.getInstance();
        cloud.bindDevice("CAM1", "Yard", "admin", "pw", "camera");
        // Alarm times are in seconds and end at now, so all three fall on today, the day the
        // fragment fetches.
        long now = System.currentTimeMillis() / 1000;
        server.addAlarm("CAM1", "0", 1, "motion", now - 2);
        // Channel 1, so the fragment for channel 0 must leave it out and show two rows.
        server.addAlarm("CAM1", "1", 1, "other", now - 1);
        server.addAlarm("CAM1", "0", 1, "tamper", now);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmMessageFragment fragment = AlarmMessageFragment.newInstance(null, "0", "CAM1", "Channel", "Yard");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.refreshListView.getRefreshableView();
        waitFor(list, 2);
        // Newest first: tamper at now comes before motion at now - 2.
        assertEquals("tamper", item(list, 0).getAlarmMessageType());
        assertEquals("motion", item(list, 1).getAlarmMessageType());
        // The fetch also stored both channel 0 alarms locally; the wide time range catches them
        // whatever today is.
        assertEquals(2, MessageManager.getInstance().queryMessages(0, "CAM1", "0", "2000-01-01 00:00:00", "2100-01-01 00:00:00").size());

        Bundle edit = new Bundle();
        edit.putBoolean("edit", true);
        EventBus.getDefault().post(new PayloadEvent("event_message_editmode", edit));
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 2 is motion, since position 0 is the leading row item skips; a view is
        // made from the adapter because performItemClick is passed one.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        EventBus.getDefault().post(new PayloadEvent("event_message_delete"));
        waitFor(list, 1);
        assertEquals("tamper", item(list, 0).getAlarmMessageType());
        List<UniAlarmMessageInfo> kept = MessageManager.getInstance().queryMessages(0, "CAM1", "0", "2000-01-01 00:00:00", "2100-01-01 00:00:00");
        assertEquals(1, kept.size());
        assertEquals("tamper", kept.get(0).getAlarmMessageType());
        // The cloud still answers with 2 alarms, so the delete touched only the local store.
        assertEquals(2, cloud.getAlarmMessages("CAM1", 10).size());
    }

    @Test
    public void deletingADayKeepsThePicturesOfOtherDays() throws Exception {
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        List<UniAlarmMessageInfo> alarms = new ArrayList<UniAlarmMessageInfo>();
        for (int day = 13; day <= 14; day++) {
            UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
            alarm.setDeviceId("CAM1");
            alarm.setChildId("0");
            alarm.setId(day);
            // Ids equal the day so findMessage can look each row up; both times are 10:00 on their
            // day.
            alarm.setTimeStr("2026-12-" + day + " 10:00:00");
            alarm.setAlarmMessageType("motion");
            alarm.setPicurlArray(Collections.singletonList("http://127.0.0.1/pic" + day + ".jpg"));
            alarms.add(alarm);
        }
        MessageManager.getInstance().saveMessages(0, alarms);
        // The range covers day 14 only, from its first second to its last.
        MessageManager.getInstance().deleteMessagesInRange(0, "CAM1", "0", "2026-12-14 00:00:00", "2026-12-14 23:59:59");
        assertEquals(null, MessageManager.getInstance().findMessage(0, 14));
        // Day 13's row survives with its one picture URL, so deleting a day leaves pictures of
        // rows outside the range in place.
        assertEquals(1, MessageManager.getInstance().findMessage(0, 13).getPicurlArray().length);
    }

    private static UniAlarmMessageInfo item(ListView list, int position) {
        // Adapter position 0 is a leading row that is not an alarm, so list position p is adapter
        // position p + 1.
        return (UniAlarmMessageInfo) list.getAdapter().getItem(position + 1);
    }

    private static void waitFor(ListView list, int expected) throws InterruptedException {
        // Waits for the expected alarms plus that leading row; idleFor also moves the clock 50 ms
        // so delayed posts run, and after 1000 rounds the assertion below fails.
        for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getCount() != expected + 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(expected + 1, list.getAdapter().getCount());
    }
}

/*
 * Stores three push messages for a device named Yard and opens PersonMessageActivity, whose list
 * adapter yields display strings. Only the face detection and the cross-line alarm with target
 * Human appear, with the later time first. The motion alarm is left out even though it is the
 * newest.
 */
package com.mm.android.messagemodule.phone;

import android.widget.ListView;

import com.mm.db.PushMsgDao;
import com.mm.db.PushMsgHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The person messages screen lists the stored face and human alarms, newest first, and no others. */
@RunWith(RobolectricTestRunner.class)
public class PersonMessageActivityTest {

    @Test
    public void storedPersonMessagesAreListed() {
        store("VideoMotion", "2026-12-14 11:00:00", null);
        store("FaceDetection", "2026-12-14 09:00:00", null);
        store("CrossLineDetection", "2026-12-14 10:00:00", "Human");
        PersonMessageActivity activity = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Each item is the device name, two spaces, the alarm type, a newline, and then the time.
        assertEquals("Yard  CrossLineDetection\n2026-12-14 10:00:00", list.getAdapter().getItem(0));
        assertEquals("Yard  FaceDetection\n2026-12-14 09:00:00", list.getAdapter().getItem(1));
    }

    /**
     * store gives every message device id 1 and channel 1, plus a parsed text built from the same
     * fields; the target stays null unless one is given.
     */
    private static void store(String type, String time, String target) {
        PushMsgHolder holder = new PushMsgHolder();
        holder.setDevName("Yard");
        holder.setDeviceId(1);
        holder.setChnNum("1");
        holder.setAlarmType(type);
        holder.setDateTime(time);
        holder.setTarget(target);
        holder.setParseMsg("Yard::1::1::" + type + "::" + time);
        PushMsgDao.getInstance().insert(holder);
    }
}

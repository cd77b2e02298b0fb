/*
 * Checks the door message page against messages written straight into the "door_pushMessages"
 * preferences, and the page's registration with the door call push handler. The first test opens
 * PushDoorCenterFragment in the door activity, lays out its list so rows exist, reads their event
 * text and taps one, then asks DoorMessageManager for the read flag. The second test reads
 * PushMessageHandler's private "listeners" list by reflection and watches the child message
 * fragment enter it when shown and leave it when the activity is destroyed.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.android.direct.commonmodule.c2dm.PushMessageHandler;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.DoorMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The door message page lists the door station's messages as the push handler stored them, the
 * newest first, and a tapped alarm message is read; a closed page no longer hears the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorMessagesTest {

    @Test
    public void storedDoorMessagesAreListedAndATappedOneIsRead() {
        Context app = RuntimeEnvironment.getApplication();
        // Each value is a "::"-separated record stored under its index; the alarm record carries
        // the later timestamp, so it is expected first in the list.
        app.getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE).edit()
                .putString("0", "0::VideoTalk::call::7::c1::all::2026-12-14 09:00:00::0::0")
                .putString("1", "1::ProfileAlarmTransmit::Tamper::7::c2::all::2026-12-14 10:00:00::0::0")
                .putInt("first", 0).putInt("last", 2).commit();

        DoorActivity host = Robolectric.buildActivity(DoorActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, new PushDoorCenterFragment()).commitNow();
        // Idling lets loading that the fragment posted to the main looper finish before the list
        // is read.
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) host.findViewById(R.id.list);
        // Measuring and laying out give the ListView a size so it creates its row views; without
        // that, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tamper", ((TextView) list.getChildAt(0).findViewById(R.id.event_type)).getText().toString());
        // The call record shows the localised call string rather than its raw type text, while the
        // alarm row shows its raw "Tamper".
        assertEquals(app.getString(R.string.push_door_call), ((TextView) list.getChildAt(1).findViewById(R.id.event_type)).getText().toString());

        // Position 0 is the alarm row; the assertion then reads index 0 of the manager's list and
        // expects that message to be marked read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(DoorMessageManager.getInstance().getMessages(app).get(0).mIsRead);
    }

    @Test
    public void aClosedDoorMessagePageStopsListeningForPushes() throws Exception {
        ActivityController<DoorActivity> controller = Robolectric.buildActivity(DoorActivity.class).setup();
        PushDoorCenterFragment page = new PushDoorCenterFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, page).commitNow();
        ShadowLooper.idleMainLooper();
        // The registered listener is the child fragment inside push_content, not the outer page.
        Fragment messages = page.getChildFragmentManager().findFragmentById(R.id.push_content);
        Field field = PushMessageHandler.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The same list object is checked before and after destroy, so the second check sees
        // removals made to it in place.
        List<?> listeners = (List<?>) field.get(DoorCallPushHandler.getInstance());
        assertTrue(listeners.contains(messages));

        // Pausing, stopping and destroying the activity tears down its fragments, and the child
        // must take itself out of the list as part of that.
        controller.pause().stop().destroy();
        assertFalse(listeners.contains(messages));
    }
}

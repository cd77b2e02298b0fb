package com.mm.android.direct.commonmodule.c2dm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A device's upgrade result pushed to the phone reaches the app as the upgrade-complete event. */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushMsgServiceTest {
    private final Listener listener = new Listener();

    public static class Listener {
        final List<AppActionEvent> events = new ArrayList<AppActionEvent>();

        @Subscribe
        public void onEvent(AppActionEvent event) {
            events.add(event);
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void upgradeResultBecomesTheUpgradeEvent() {
        EventBus.getDefault().register(listener);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("body", "{\"alarmtype\":\"upgrade_complete\",\"msgType\":\"upgradeSuccess\",\"did\":\"4M0123PAZ00001\",\"cid\":\"0\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        assertEquals(1, listener.events.size());
        AppActionEvent event = listener.events.get(0);
        assertEquals(AppActionEvent.UPGRADE_COMPLETE, event.getCode());
        assertEquals("upgradeSuccess", event.getBundle().getString("upgradeState"));
        assertEquals("4M0123PAZ00001", event.getBundle().getString("devSN"));
    }
}

/*
 * Exercises the push config provider that ProviderLocator hands out, both through
 * MessageStateHolder and cast to PushConfigProvider. The mute switch is checked against the status
 * of the stored config. The cloud test starts a logged-in test cloud, asks for a channel state
 * change and then attaches a handler, collecting every message the provider posts to the main
 * looper. waitFor pumps that looper until enough answers arrive.
 */
package com.mm.android.messagemodule.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.message.MessageStateHolder;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.telberen.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The routed push config provider keeps the messages' mute switch in the stored push config, and changes and reads the account's push config at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class PushConfigProviderTest {

    @Test
    public void muteSwitchIsKept() {
        MessageStateHolder holder = ProviderLocator.getPushConfigProvider();
        holder.setMuted(true);
        PushConfigProvider provider = (PushConfigProvider) ProviderLocator.getPushConfigProvider();
        // Muted shows as status 1 in the stored config and unmuted as 0.
        assertEquals(1, provider.loadConfig().getStatus());
        holder.setMuted(false);
        assertEquals(0, provider.loadConfig().getStatus());
    }

    @Test
    public void cloudPushConfigIsChangedAndRead() throws Exception {
        CloudServer server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        try {
            final List<Message> answers = Collections.synchronizedList(new ArrayList<Message>());
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message.obtain copies the message, because the looper recycles the original
                    // once handleMessage returns.
                    answers.add(Message.obtain(msg));
                }
            };
            MessageStateHolder holder = ProviderLocator.getPushConfigProvider();
            // Expected to answer once, with what 1 and obj Boolean.TRUE, before the handler is
            // attached below.
            holder.loadChannelState(1, "08:00-20:00", handler);
            waitFor(answers, 1);
            assertEquals(1, answers.get(0).what);
            assertEquals(Boolean.TRUE, answers.get(0).obj);
            // Attaching the handler makes the provider post the cloud's config as a second
            // message; its status and receive time must equal what was just set.
            holder.attachHandler(handler);
            waitFor(answers, 2);
            UniPushConfigInfo config = (UniPushConfigInfo) answers.get(1).obj;
            assertEquals(1, config.getStatus());
            assertEquals("[08:00-20:00]", config.getReceiveTime().toString());
        } finally {
            // Stops the test cloud even when an assertion fails, so the next test can start its
            // own.
            server.stop();
        }
    }

    /**
     * Never fails by itself: after about 25 seconds it returns and the caller's indexed reads fail
     * instead.
     */
    private static void waitFor(List<Message> answers, int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

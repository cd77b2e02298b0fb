/*
 * Starts a talk session for a known serial, waits until the listener reports it ready, plays sound
 * and stops it. It then reuses the same talk object with a fresh listener for a serial the cloud
 * does not know, and checks the refusal's error and type. Either callback releases the listener's
 * latch. awaitOnMain keeps running the Robolectric main looper while it waits, so callbacks posted
 * to the main thread can arrive.
 */
package com.lorreno.opensdk;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cloud device's talk starts over its P2P login; a device the cloud does not know is refused. */
@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_TalkTest {

    /**
     * The one-count latch is released by whichever callback comes first, ready or result. The
     * fields are volatile so values written by the calling thread are seen by the test thread
     * after the latch opens.
     */
    static class Listener extends LCOpenSDK_TalkerListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String error;
        volatile int type;
        volatile boolean ready;

        @Override
        public void onTalkPlayReady() {
            ready = true;
            done.countDown();
        }

        @Override
        public void onTalkResult(String error, int type) {
            this.error = error;
            this.type = type;
            done.countDown();
        }
    }

    @Test
    public void talkStartsForAKnownDeviceAndFailsForAnUnknownOne() throws Exception {
        LCOpenSDK_Talk talk = new LCOpenSDK_Talk();
        Listener listener = new Listener();
        // The listener must be set before playTalk, or the outcome of the first start has nowhere
        // to go.
        talk.setListener(listener);
        talk.playTalk("token", "4M0123PAZ00001");
        awaitOnMain(listener);
        assertTrue(listener.ready);
        assertEquals(0, talk.playSound());
        talk.stopTalk();

        Listener refused = new Listener();
        // A new listener with its own unreleased latch is swapped in, because the first listener's
        // latch is already at zero and would not wait for the refusal.
        talk.setListener(refused);
        talk.playTalk("token", "NO0000SERIAL");
        awaitOnMain(refused);
        assertEquals("-1", refused.error);
        assertEquals(99, refused.type);
    }

    private static void awaitOnMain(Listener listener) throws InterruptedException {
        // Makes up to 500 waits of 50 ms, about 25 seconds in all, idling the main looper between
        // them so callbacks posted there run. A timeout is not an error here; the assertions that
        // follow catch it.
        for (int i = 0; i < 500 && !listener.done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

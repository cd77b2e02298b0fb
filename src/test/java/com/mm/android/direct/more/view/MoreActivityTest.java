/*
 * reset grants the camera, opens MoreActivity and taps the reset row, then checks that
 * CaptureActivity was started. It returns the given text as that scan's "result" extra, then waits
 * for a toast and returns its text. The test compares that text with the success string, or with
 * the failure string plus a reason.
 */
package com.mm.android.direct.more.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more screen's password reset: the code scanned from the device's reset page goes out as a
 * reset request, and the answer is shown; a scan that read nothing, no serial or a device the
 * service doesn't know is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static String reset(String scanned) {
        // With the camera already granted, the tap goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MoreActivity<?> screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.more_reset_pwd).performClick();
        Intent toScan = shadow.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());
        // Clearing old toasts keeps a previous call's toast from ending the wait at once.
        ShadowToast.reset();
        shadow.receiveResult(toScan, Activity.RESULT_OK, new Intent().putExtra("result", scanned));
        // Up to 500 rounds of 20 ms, about ten seconds. Sleeping lets other threads progress, and
        // idling runs what they have posted to the main looper; the loop stops at the first toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // If no toast came in time this is null, and the caller's assertEquals fails.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scannedResetCodeIsSentAndAScanOfNothingRefused() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_reset_request_success), reset("SN:4M0123PAZ00001,RC:8812"));
        // A blank scan gives "(no reset code)", text without a serial gives "(no serial)", and an
        // unlisted serial gives "(unknown device)".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_reset_request_failed) + "(no reset code)", reset(" "));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_reset_request_failed) + "(no serial)", reset("hello"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_reset_request_failed) + "(unknown device)", reset("SN:9Z9999PAZ99999,RC:8812"));
    }
}

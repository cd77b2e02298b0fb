/*
 * Feeds decode results straight into CaptureActivity. An empty text must leave it scanning, and a
 * non-empty one must finish it with RESULT_OK and the text under the result extra.
 */
package com.mm.android.direct.cctv.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void decodedCodeIsHandedBackAndEmptyOneKeepsScanning() {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();

        // Null and zeros fill the other parameters; only the decoded text matters to these checks.
        activity.onDecodeResult("", null, 0, 0);
        assertTrue(!activity.isFinishing());

        // The same activity is reused, so this also shows that the empty result did not stop later
        // decoding.
        activity.onDecodeResult("SN:4A01234PAZ,admin", null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("SN:4A01234PAZ,admin", shadow.getResultIntent().getStringExtra("result"));
    }
}

/*
 * Writes a small PNG to the app's cache directory, opens FacePictureActivity with its path in the
 * PicPath extra, and checks that the gesture image holds a drawable. A down event and an up event
 * at the same point form a tap. The main looper is then advanced by a second so that delayed
 * handling of the tap runs before the test checks that the activity is finishing.
 */
package com.mm.android.messagemodule.phone;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mm.android.messagemodule.MessageModuleResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A face picture opens full screen from its file; a tap on it closes the viewer. */
@RunWith(RobolectricTestRunner.class)
public class FacePictureActivityTest {

    @Test
    public void pictureIsShownAndATapClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "face_capture.png");
        FileOutputStream out = new FileOutputStream(picture);
        // An 8 by 8 ARGB bitmap is enough for a decodable picture; PNG is lossless, so the quality
        // of 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(app, FacePictureActivity.class).putExtra("PicPath", picture.getPath());
        FacePictureActivity activity = Robolectric.buildActivity(FacePictureActivity.class, intent).setup().get();
        ImageView image = (ImageView) activity.findViewById(MessageModuleResources.id.gesture);
        assertNotNull(image.getDrawable());

        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and the point (4, 4); the up comes 50 ms after the
        // down.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 4, 4, 0));
        // idleFor also runs tasks posted with delays of up to one second, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}

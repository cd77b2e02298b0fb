/*
 * Stores a four-channel recorder and checks the snapshot download two ways. The first calls
 * ImageDownloadTask.download directly with a logged-in handle. The second starts
 * PerimeterDetailActivity with a parsed perimeter message whose picture path the recorder lacks.
 * recorder stores a fresh recorder on each call and returns the stored Device read back by its id.
 */
package com.mm.android.messagemodule.phone;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.buss.commonmodule.task.ImageDownloadTask;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.TestDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A perimeter message's snapshot is downloaded from the recorder by its path as a picture; a path
 * the recorder doesn't hold fails on the message's page. (Robolectric's ImageView can't show a
 * picture file by its URI, so the held picture is checked as the download leaves it.)
 */
@RunWith(RobolectricTestRunner.class)
public class PerimeterDetailActivityTest {

    private static Device recorder() {
        return DeviceDbManager.getInstance().getDeviceById(TestDevices.storeRecorder("Recorder", "127.0.0.1", "admin123", 4));
    }

    @Test
    public void heldSnapshotIsDownloadedAsAPicture() {
        long handle = DeviceLoginHelper.getInstance().login(recorder()).handle;
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cross");
        // download returns 0 for a path the recorder holds and writes the picture to the given
        // cache path.
        assertEquals(0, ImageDownloadTask.download(handle, "/mnt/snap/2026-12-14/10.00.05-cross.jpg", saved.getPath()));
        // Decoding the saved file and reading a width of 320 shows it holds a real image, not just
        // some bytes.
        assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void pathTheRecorderDoesNotHoldFails() throws Exception {
        // The msg extra uses the double-colon-separated form the activity parses: the stored
        // recorder's id goes in the second field, and the last field is a snapshot path the
        // recorder does not hold.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PerimeterDetailActivity.class).putExtra("msg",
                "Recorder::" + recorder().getId() + "::1::CrossLineDetection::2026-12-14 10:00:05::0::2::0::0::false::Human::null::/mnt/snap/none.jpg");
        PerimeterDetailActivity activity = Robolectric.buildActivity(PerimeterDetailActivity.class, start).setup().get();
        // The activity downloads in the background, so this waits up to 200 times at 50 ms, idling
        // the main looper, for the error toast.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(MessageModuleResources.string.download_image_error), ShadowToast.getTextOfLatestToast());
    }
}

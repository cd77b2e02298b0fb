/*
 * Checks LocalFilePlayer's return codes and their effect on a PlayWindow: -1 for a call made
 * before any window is set, 1 for an existing 1024-byte .dav file, and 0 once that file has been
 * deleted. A successful play puts a camera in window 0, and release() takes it out again.
 */
package com.mm.android.direct.cctv.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A saved recording is played in the file player's window; a file that is gone is refused; closing the player empties the window. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilePlayerTest {

    @Test
    public void localRecordingIsPlayed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        LocalFilePlayer player = new LocalFilePlayer();
        // This call comes before setPlayWindow and uses a path that was never created, and it must
        // return -1.
        assertEquals(-1, player.playFile("/none.dav"));
        player.setPlayWindow(window);

        File video = File.createTempFile("record", ".dav");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        // The file holds 1024 zero bytes; playing it must return 1 and fill window 0.
        assertEquals(1, player.playFile(video.getPath()));
        assertTrue(window.isCameraExist(0));

        assertTrue(video.delete());
        // The same path played again after deletion must return 0.
        assertEquals(0, player.playFile(video.getPath()));

        player.release();
        assertFalse(window.isCameraExist(0));
    }
}

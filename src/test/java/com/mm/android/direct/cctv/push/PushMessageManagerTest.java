/*
 * Robolectric test of PushMessageManager.deleteMessagesById, run against a preseeded pushMessage
 * preferences file and two image directories under the push image path.
 */
package com.mm.android.direct.cctv.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.commonmodule.utility.DirectoryUtils;
import com.mm.android.direct.commonmodule.utility.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "pushMessage" store: a message deleted by its id goes with its images, and the other
 * messages keep theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageManagerTest {

    @Test
    public void deletingOneMessageKeepsTheOtherMessagesImages() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences store = context.getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
        // Two entries sit under keys 0 and 1, with the first and last counters set around them.
        // Each entry's last "::" field names the image folder created below.
        store.edit()
                .putString("0", "Yard::1::1::VideoMotion::2026-12-14 10:00:00::alarm1")
                .putString("1", "Yard::2::1::VideoMotion::2026-12-14 10:00:05::alarm2")
                .putInt("first", 0).putInt("last", 2).commit();
        File deleted = new File(StorageUtils.getPushImagePath(context) + "alarm1");
        File kept = new File(StorageUtils.getPushImagePath(context) + "alarm2");
        deleted.mkdirs();
        kept.mkdirs();
        try {
            // Id 1 is the second field of the entry under key 0, so only that entry and its alarm1
            // folder should go, while alarm2 stays.
            new PushMessageManager(context).deleteMessagesById(1);

            assertNull(store.getString("0", null));
            assertFalse(deleted.exists());
            assertTrue(kept.exists());
        } finally {
            // Removes the sdcard/ tree the folders were created in, even when an assertion fails.
            DirectoryUtils.deleteDirectory("sdcard/");
        }
    }
}

/*
 * Two Robolectric tests. The first points LogHelper's save path into a temporary folder and sets a
 * filter of one tag. It then checks that nothing is written while the modes are off, and that once
 * they are on a single file holds the filtered tag's line but not the other tag's. The second
 * posts query events on the default EventBus and reads the application's flags straight after each
 * post, so each event must be fully handled before post returns.
 */
package com.mm.android.mobilecommon;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.android.mobilecommon.eventbus.event.FlagEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's log saves only the filtered tags once saving is on; the query tasks' events reach the
 * application, which keeps the query state.
 */
@RunWith(RobolectricTestRunner.class)
public class LogAndEventsTest {

    /**
     * A fresh folder is made before each test and deleted after it, so the log directory under it
     * never exists when a test starts.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logSavesOnlyFilteredTagsWhenSavingIsOn() throws Exception {
        File dir = new File(folder.getRoot(), "log");
        // Only the path string is set here and the directory is not created, so whether it exists
        // later shows whether anything was saved.
        LogHelper.setLogSavePath(dir.getPath() + "/");
        LogHelper.setFilterTagList(new ArrayList<String>(Arrays.asList("startRealPlay")));
        try {
            LogHelper.setLogMode(false, false, false);
            LogHelper.d("startRealPlay", "before saving", null);
            // Even a filtered tag writes nothing while the modes are off, so the directory is
            // still absent.
            assertFalse(dir.exists());

            LogHelper.setLogMode(true, true, true);
            LogHelper.d("startRealPlay", "window 1 opened", null);
            LogHelper.i("blue", "not saved", null);
            File[] files = dir.listFiles();
            // Both calls in this run leave exactly one file, and the unfiltered tag adds no second
            // one.
            assertEquals(1, files.length);
            String saved = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(saved.contains("D/startRealPlay: window 1 opened"));
            assertFalse(saved.contains("not saved"));
        } finally {
            // LogHelper's settings are static and outlive this test, so the finally block sets a
            // mode again whether or not the assertions passed.
            LogHelper.setLogMode(true, false, false);
        }
    }

    @Test
    public void queryTasksEventsReachTheApplicationFlags() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        // The cloud flag goes false on the "ing" code and true on the "over" code; the device-list
        // flag below works the same way through FlagEvent.
        EventBus.getDefault().post(new CommonEvent("CODE_QUERY_ING"));
        assertFalse(app.isCloudQueryOver());
        EventBus.getDefault().post(new CommonEvent("CODE_QUERY_OVER"));
        assertTrue(app.isCloudQueryOver());

        EventBus.getDefault().post(new FlagEvent("CODE_QUERY_DEVICE_ING"));
        assertFalse(app.isDeviceListQueryOver());
        EventBus.getDefault().post(new FlagEvent("CODE_QUERY_DEVICE_OVER"));
        assertTrue(app.isDeviceListQueryOver());
    }
}

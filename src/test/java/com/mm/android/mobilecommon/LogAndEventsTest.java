package com.mm.android.mobilecommon;

import android.app.Application;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceCloudStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's log saves only the filtered tags once saving is on; events posted by one part reach
 * the subscriber the other part names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogAndEventsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logSavesOnlyFilteredTagsWhenSavingIsOn() throws Exception {
        File dir = new File(folder.getRoot(), "log");
        LogHelper.setLogSavePath(dir.getPath() + "/");
        LogHelper.setFilterTagList(new ArrayList<String>(Arrays.asList("startRealPlay")));
        try {
            LogHelper.setLogMode(false, false, false);
            LogHelper.d("startRealPlay", "before saving", null);
            assertFalse(dir.exists());

            LogHelper.setLogMode(true, true, true);
            LogHelper.d("startRealPlay", "window 1 opened", null);
            LogHelper.i("blue", "not saved", null);
            File[] files = dir.listFiles();
            assertEquals(1, files.length);
            String saved = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(saved.contains("D/startRealPlay: window 1 opened"));
            assertFalse(saved.contains("not saved"));
        } finally {
            LogHelper.setLogMode(true, false, false);
        }
    }

    public static class CloudStateListener {
        final List<String> codes = new ArrayList<String>();

        @Subscribe
        public void onMessageEvent(BaseEvent event) {
            if (event instanceof QueryDeviceCloudStateEvent) {
                codes.add(event.getCode());
            }
        }
    }

    @Test
    public void cloudStateTaskEventReachesTheCloudStateSubscriber() {
        CloudStateListener listener = new CloudStateListener();
        EventBus.getDefault().register(listener);
        try {
            EventBus.getDefault().post(new CommonEvent("CODE_QUERY_ING"));
            EventBus.getDefault().post(new CommonEvent("CODE_QUERY_OVER"));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(Arrays.asList("CODE_QUERY_ING", "CODE_QUERY_OVER"), listener.codes);
    }
}

/*
 * Opens ImageActivity with two file paths and index 1 and checks that its ViewPager holds one page
 * per path and starts on the second. ImageLoader is a process-wide singleton, so it is given a
 * default configuration only if an earlier test hasn't already done so. Tapping the left title
 * image must finish the activity.
 */
package com.mm.android.messagemodule.phone.image;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mm.android.messagemodule.MessageModuleResources;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A message's pictures open in the picture viewer at the one tapped; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void opensPicturesAtTappedIndex() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialising twice is avoided because the singleton outlives a single test in the same
        // process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
        }
        Intent intent = new Intent(app, ImageActivity.class)
                .putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList("file:///a.jpg", "file:///b.jpg")))
                .putExtra("index", 1);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(MessageModuleResources.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(MessageModuleResources.id.title_left_image).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the help and About screens. The first help topic must be the preview topic. Tapping it
 * starts WebViewActivity with the same title and the English preview page. The About screen's
 * version text must end in 2.60, and its declare and user protect links must lead to asset pages
 * that exist. Each page is checked by opening it from the assets and reading one byte.
 */
package com.mm.android.direct.gdmssphone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UniHelpListActivityTest {

    @Test
    public void helpTopicOpensItsPageInTheWebView() throws IOException {
        UniHelpListActivity help = Robolectric.buildActivity(UniHelpListActivity.class).setup().get();
        ListView topics = (ListView) help.findViewById(R.id.list);
        // getView with a null convertView inflates a fresh row for position 0, so the text checked
        // is what the adapter binds.
        assertEquals(help.getString(R.string.fun_preview),
                ((TextView) topics.getAdapter().getView(0, null, topics).findViewById(R.id.device_item_desc)).getText().toString());

        // performItemClick(0) runs the list's item click listener for the first row.
        shadowOf(topics).performItemClick(0);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web activity is built from the intent the list started, so it reads the same title
        // and URL extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(help.getString(R.string.fun_preview), ((TextView) web.findViewById(R.id.title_center)).getText().toString());
        assertEquals("file:///android_asset/help/html-en/help_Preview.html",
                shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
        assertPageInAssets(help, page.getStringExtra("URL"));
    }

    @Test
    public void aboutLinksOpenPagesOfTheAssets() throws IOException {
        UniAboutActivity about = Robolectric.buildActivity(UniAboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().endsWith("2.60"));
        for (int link : new int[] {R.id.declare, R.id.user_protect_guide}) {
            about.findViewById(link).performClick();
            assertPageInAssets(about, shadowOf(about).getNextStartedActivity().getStringExtra("URL"));
        }
    }

    private static void assertPageInAssets(android.content.Context context, String url) throws IOException {
        // The asset path is the URL with the prefix stripped. open throws if the asset is missing,
        // and try-with-resources closes the stream either way.
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // A read of -1 means the asset is empty, which also fails.
            assertTrue(url, page.read() != -1);
        }
    }
}

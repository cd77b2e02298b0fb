/*
 * Checks how AppSettings merges a saved menu order with the menu the app builds. The test reads
 * the list once with nothing saved, then saves a reordered list and reads it again. item builds a
 * MenuItem from its id alone, and ids turns a list back into its ids, so the assertions compare
 * plain integer lists.
 */
package com.mm.android.direct.prefs;


import com.mm.android.direct.gdmssphone.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private static MenuItem item(int id) {
        MenuItem item = new MenuItem();
        item.id = id;
        return item;
    }

    private static List<Integer> ids(List<MenuItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MenuItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void mainMenuKeepsTheSavedOrderAndAddsTheCloudEntry() {
        // The settings come from getInstance on the Robolectric application, and the first
        // assertion holds only while nothing has been saved for it yet.
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        List<MenuItem> menu = Arrays.asList(item(1), item(2), item(3), item(9));
        // nothing saved: the menu as built
        assertEquals(Arrays.asList(1, 2, 3, 9), ids(settings.getMenuItemList(menu)));

        settings.setMenuItemList(Arrays.asList(item(3), item(1), item(7)));
        // saved order, an id no longer built is dropped, an item never saved is left out, and the
        // cloud entry comes last while a cloud account is needed
        assertEquals(Arrays.asList(3, 1, 9), ids(settings.getMenuItemList(menu)));
    }
}

/*
 * Drives the spinner picker in both of its modes through the start intent alone. A single pick,
 * given titles and a preselected index, returns on the first click. A multiple pick, given
 * SpinnerItem objects, stays open until back is pressed. Both results carry the eventId passed in
 * and the chosen positions under item_selected_ids, read from the shadow activity's result.
 */
package com.mm.android.direct.commonmodule.commonSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonSpinnerActivityTest {

    @Test
    public void singlePickReturnsAtOnceWithTheEventId() {
        // Titles and preselected ids are plain lists; id 0 shows position 0 as checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSpinnerActivity.class)
                .putExtra("title", "Denoise")
                .putStringArrayListExtra("item_titles", new ArrayList<>(Arrays.asList("Off", "Low", "High")))
                .putIntegerArrayListExtra("item_selected_ids", new ArrayList<>(Arrays.asList(0)))
                .putExtra("eventId", 139);
        CommonSpinnerActivity activity = Robolectric.buildActivity(CommonSpinnerActivity.class, intent).setup().get();
        ListView list = (ListView) shadowOf(activity).getContentView();
        assertTrue(list.isItemChecked(0));

        // Clicking position 2 ends a single pick at once: the screen finishes with RESULT_OK,
        // eventId 139 comes back, and the list [2] replaces the preselected [0].
        shadowOf(list).performItemClick(2);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(139, shadow.getResultIntent().getIntExtra("eventId", 0));
        assertEquals(Arrays.asList(2), shadow.getResultIntent().getIntegerArrayListExtra("item_selected_ids"));
    }

    @Test
    public void multiplePickKeepsDisabledItemsAndReturnsOnBack() {
        ArrayList<SpinnerItem> items = new ArrayList<>();
        SpinnerItem fixed = new SpinnerItem("Motion", 1);
        // A selected but disabled item stays selected: its row cannot be clicked, yet position 0
        // still appears in the result.
        fixed.selected = true;
        fixed.enabled = false;
        items.add(fixed);
        items.add(new SpinnerItem("Face", 2));
        items.add(new SpinnerItem("Line", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSpinnerActivity.class)
                .putExtra("items", items).putExtra("isMutSelect", true).putExtra("eventId", 9);
        ActivityController<CommonSpinnerActivity> controller = Robolectric.buildActivity(CommonSpinnerActivity.class, intent).setup();
        CommonSpinnerActivity activity = controller.get();
        ListView list = (ListView) shadowOf(activity).getContentView();
        assertFalse(list.getAdapter().isEnabled(0));

        // In multiple pick a click toggles position 2 without finishing the screen.
        shadowOf(list).performItemClick(2);
        assertFalse(activity.isFinishing());
        // Back returns the result, here positions 0 and 2 in ascending order.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(0, 2), shadow.getResultIntent().getIntegerArrayListExtra("item_selected_ids"));
    }
}

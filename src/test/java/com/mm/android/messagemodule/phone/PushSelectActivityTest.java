/*
 * Checks PushSelectActivity, which starts from a title and a serialized list of PushNode event
 * types whose push items are per-channel nodes. Tapping an event row starts CommonSpinnerActivity
 * for result with one SpinnerItem per channel. The ids returned in item_selected_ids mark which
 * items become checked, and the left title image finishes the screen with the edited list in the
 * data extra. The second test recreates the activity between starting the spinner and receiving
 * its answer, so the tapped row and the list must survive the recreation.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.common.PushNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push settings: an event type's channels are picked in the spinner and come back checked, also across a rotation. */
@RunWith(RobolectricTestRunner.class)
public class PushSelectActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pickedChannelsComeBackChecked() {
        // One event type with two channel items, both unchecked to start with.
        PushNode motion = new PushNode(1, "Motion", "VideoMotion", 0);
        motion.getPushItems().add(new PushNode(10, "Channel 01", "VideoMotion", 0));
        motion.getPushItems().add(new PushNode(11, "Channel 02", "VideoMotion", 1));
        ArrayList<PushNode> nodes = new ArrayList<PushNode>(Arrays.asList(motion));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushSelectActivity.class)
                .putExtra("title", "Events").putExtra("data", nodes);
        PushSelectActivity activity = Robolectric.buildActivity(PushSelectActivity.class, start).setup().get();

        ListView list = (ListView) activity.findViewById(MessageModuleResources.id.list);
        // One row per event node, not one per channel.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult spinner = shadow.getNextStartedActivityForResult();
        assertEquals(CommonSpinnerActivity.class.getName(), spinner.intent.getComponent().getClassName());
        ArrayList<SpinnerItem> items = (ArrayList<SpinnerItem>) spinner.intent.getSerializableExtra("items");
        assertEquals(2, items.size());

        // Id 1 checks the second channel, whose node id is 11, so the returned ids are not matched
        // against the node ids 10 and 11.
        shadow.receiveResult(spinner.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(1))));
        // The left title image finishes with the edited list as the result instead of discarding
        // the picks.
        activity.findViewById(MessageModuleResources.id.title_left_image).performClick();

        assertTrue(activity.isFinishing());
        ArrayList<PushNode> result = (ArrayList<PushNode>) shadow.getResultIntent().getSerializableExtra("data");
        assertFalse(result.get(0).getPushItems().get(0).isChecked());
        assertTrue(result.get(0).getPushItems().get(1).isChecked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickMadeAcrossARotationComesBackChecked() {
        PushNode motion = new PushNode(1, "Motion", "VideoMotion", 0);
        motion.getPushItems().add(new PushNode(10, "Channel 01", "VideoMotion", 0));
        motion.getPushItems().add(new PushNode(11, "Channel 02", "VideoMotion", 1));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushSelectActivity.class)
                .putExtra("title", "Events").putExtra("data", new ArrayList<PushNode>(Arrays.asList(motion)));
        ActivityController<PushSelectActivity> controller = Robolectric.buildActivity(PushSelectActivity.class, start).setup();
        ((ListView) controller.get().findViewById(MessageModuleResources.id.list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult spinner = shadowOf(controller.get()).getNextStartedActivityForResult();

        // recreate destroys and rebuilds the activity as a rotation would; the spinner's answer
        // then reaches the new instance, which must still know which event row was tapped.
        PushSelectActivity activity = controller.recreate().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(spinner.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(1))));
        activity.findViewById(MessageModuleResources.id.title_left_image).performClick();

        ArrayList<PushNode> result = (ArrayList<PushNode>) shadow.getResultIntent().getSerializableExtra("data");
        assertTrue(result.get(0).getPushItems().get(1).isChecked());
    }
}

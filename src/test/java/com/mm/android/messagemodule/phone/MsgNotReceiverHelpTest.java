/*
 * Builds MsgNotReceiverMoreHelpActivity through its full setup, checks that the title's left image
 * is visible, and clicks it; the screen must then be finishing. No stored data or looper idling is
 * needed, because the check follows the click directly.
 */
package com.mm.android.messagemodule.phone;

import android.view.View;

import com.mm.android.messagemodule.MessageModuleResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help screen for messages that do not arrive: it opens with its back button, which closes it. */
@RunWith(RobolectricTestRunner.class)
public class MsgNotReceiverHelpTest {

    @Test
    public void helpScreenShowsAndBackCloses() {
        ActivityController<MsgNotReceiverMoreHelpActivity> controller =
                Robolectric.buildActivity(MsgNotReceiverMoreHelpActivity.class).setup();
        MsgNotReceiverMoreHelpActivity activity = controller.get();
        View back = activity.findViewById(MessageModuleResources.id.title_left_image);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}

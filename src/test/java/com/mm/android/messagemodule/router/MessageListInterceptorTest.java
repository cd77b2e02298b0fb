/*
 * Navigates through ARouter to the message list route from a bare activity and reads the intent
 * Robolectric records instead of launching it. The route is expected to add flags from the message
 * type and the login state: personal news with no login gets personal_no_login_message but not
 * personal_message, and system news gets system_message but not personal_no_login_message.
 */
package com.mm.android.messagemodule.router;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.ui.activity.CommonMessageListActivity;
import com.mm.android.messagemodule.util.MessageKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListInterceptorTest {

    /**
     * Returns the next started intent, which is null if the navigation started nothing.
     */
    private Intent open(Activity from, int messageType) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity")
                .withInt(MessageKeys.MESSAGE_TYPE, messageType).navigation(from);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theMessageListRouteIsFlaggedByMessageTypeAndLogin() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Intent personal = open(from, MessageModuleResources.MessageTypes.personal_news);
        assertEquals(CommonMessageListActivity.class.getName(), personal.getComponent().getClassName());
        assertTrue(personal.getBooleanExtra("personal_no_login_message", false));
        assertFalse(personal.getBooleanExtra("personal_message", false));

        Intent system = open(from, MessageModuleResources.MessageTypes.system_news);
        assertTrue(system.getBooleanExtra("system_message", false));
        assertFalse(system.getBooleanExtra("personal_no_login_message", false));
    }
}

/*
 * Shows CloudPwdDialogFragment on a bare activity and checks that the confirm button stays
 * disabled until a password is typed. Confirming must post one event on the default EventBus with
 * the trimmed password and the window number passed in, and must close the dialog.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playmodule.constant.PlayConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud password dialog hands the typed password to the play screens and closes. */
@RunWith(RobolectricTestRunner.class)
public class CloudPwdDialogFragmentTest {
    public static class Receiver {
        final List<com.mm.android.playmodule.event.PlayConstants> events = new ArrayList<>();

        @Subscribe
        public void onEvent(com.mm.android.playmodule.event.PlayConstants event) {
            events.add(event);
        }
    }

    @Test
    public void confirmSendsTheTrimmedPasswordForItsWindow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudPwdDialogFragment dialog = new CloudPwdDialogFragment();
        Bundle args = new Bundle();
        args.putString("devSN", "4M0123PAZ00001");
        // The window number, expected back unchanged in the event's bundle.
        args.putInt("integer_param", 3);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "cloudPwd");
        activity.getSupportFragmentManager().executePendingTransactions();
        // show only schedules a transaction, so executing it and idling the looper gives the
        // fragment its view before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.getView().findViewById(R.id.pwd_confirm_btn).isEnabled());
        ((EditText) dialog.getView().findViewById(R.id.pwd_edit)).setText(" key1 ");
        assertTrue(dialog.getView().findViewById(R.id.pwd_confirm_btn).isEnabled());

        Receiver receiver = new Receiver();
        // The receiver is registered only around the click and unregistered in finally, so the
        // shared default bus keeps no subscriber for later tests even if the click throws.
        EventBus.getDefault().register(receiver);
        try {
            dialog.getView().findViewById(R.id.pwd_confirm_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertEquals(1, receiver.events.size());
        assertEquals(PlayConstants.MSG_CLOUD_PASSWORD, receiver.events.get(0).getAction());
        assertEquals("key1", receiver.events.get(0).getBundle().getString("Pwd"));
        assertEquals(3, receiver.events.get(0).getBundle().getInt("integer_param"));
        assertFalse(dialog.isAdded());
    }
}

/*
 * Turns password protection on and off through the switch's arrow. Turning it on passes through
 * PasswordConfirmActivity; its RESULT_OK is handed back, and isOpen becomes 1 with the modify row
 * shown. Turning it off passes through PwdDialogActivity with method 102; the right password is
 * entered there, and its result handed back turns isOpen to 0 and hides the modify row. Each child
 * screen is built from the intent the parent started, and receiveResult plays the system's return
 * to the parent.
 */
package com.mm.android.direct.more.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password protection screen: its switch sets a password through the confirm screen and turns
 * protection on where the start reads it, then, after the password dialog, off again.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest {

    @Test
    public void switchSetsThePasswordThenTurnsProtectionOff() {
        PasswordSettingActivity<?> screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", 0);

        ((TableItem) screen.findViewById(R.id.pwd_enable_layout)).getArrow().performClick();
        Intent toConfirm = shadow.getNextStartedActivity();
        assertEquals(PasswordConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        PasswordConfirmActivity<?> confirm = Robolectric.buildActivity(PasswordConfirmActivity.class, toConfirm).setup().get();
        ((EditText) confirm.findViewById(R.id.new_password_edit)).setText("Abc12345");
        ((EditText) confirm.findViewById(R.id.password_confirm_edit)).setText("Abc12345");
        confirm.findViewById(R.id.title_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Null data is handed back, so the screen turns protection on from RESULT_OK alone.
        shadow.receiveResult(toConfirm, Activity.RESULT_OK, null);

        // Default 0 means the value must have been written as 1.
        assertEquals(1, start.getInt("isOpen", 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pwd_modify_layout).getVisibility());

        ((TableItem) screen.findViewById(R.id.pwd_enable_layout)).getArrow().performClick();
        Intent toDialog = shadow.getNextStartedActivity();
        assertEquals(PwdDialogActivity.class.getName(), toDialog.getComponent().getClassName());
        // Default 0 makes a missing method extra fail as well as a wrong value.
        assertEquals(102, toDialog.getIntExtra("method", 0));
        assertNotNull(toDialog.getStringExtra("password"));
        // The dialog is a screen the manifest lists, so it opens outside the test too.
        assertNotNull(toDialog.resolveActivityInfo(screen.getPackageManager(), 0));
        // The start's password dialog takes the password that was set.
        PwdDialogActivity dialog = Robolectric.buildActivity(PwdDialogActivity.class, toDialog).setup().get();
        ((EditText) dialog.findViewById(R.id.enter_password_edit)).setText("Abc12345");
        // The password typed matches the one set above, so the dialog confirms with RESULT_OK.
        dialog.findViewById(R.id.group_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The started intent is passed back as the result data, so the screen gets back the extras
        // it sent.
        shadow.receiveResult(toDialog, Activity.RESULT_OK, toDialog);

        // Default -1 makes the key have to be present and equal 0.
        assertEquals(0, start.getInt("isOpen", -1));
        assertEquals(View.GONE, screen.findViewById(R.id.pwd_modify_layout).getVisibility());
    }
}

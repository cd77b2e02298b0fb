/*
 * Exercises the password screens and presenters against the dss_password preferences. Differing
 * entries keep the confirm screen open and store no password. Matching entries finish with
 * RESULT_OK, store something other than the typed text, and set isAes. PasswordSettingPresenter
 * reads that stored value and writes its level as isOpen. ChangeAuthModeActivity, opened in mode
 * 1, switches to safe mode, stores authMode 0 and hands it back on back with result code 214.
 */
package com.mm.android.direct.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.more.contract.PasswordSettingContract;
import com.mm.android.direct.more.contract.AuthModeContract;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;
import com.mm.android.direct.more.view.PasswordConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {

    /** The screens' view, as far as the presenters use it. */
    static class View implements PasswordSettingContract.View2, AuthModeContract.View2 {
        public boolean isActive() {
            return true;
        }

        public Context getContext2() {
            return RuntimeEnvironment.getApplication();
        }

        public void showProgressRes(int stringId, boolean cancelable) {
        }
    }

    private static PasswordConfirmActivity<?> confirm(String password, String again) {
        // The confirm screen is built with no intent extras; the two fields are filled, then the
        // title's right text is clicked to confirm.
        PasswordConfirmActivity<?> activity = Robolectric.buildActivity(PasswordConfirmActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_password_edit)).setText(password);
        ((EditText) activity.findViewById(R.id.password_confirm_edit)).setText(again);
        activity.findViewById(R.id.title_right_text).performClick();
        return activity;
    }

    @Test
    public void passwordsThatDifferAreNotKept() {
        PasswordConfirmActivity<?> activity = confirm("Abc12345", "Abc12346");
        // A mismatch leaves the screen open for another try.
        assertFalse(activity.isFinishing());
        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", 0);
        // A missing key reads as null, so any stored password fails this.
        assertNull(start.getString("password", null));
    }

    @Test
    public void passwordIsSetWhereTheStartChecksItThenTurnedOff() {
        PasswordConfirmActivity<?> activity = confirm("Abc12345", "Abc12345");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", 0);
        String stored = start.getString("password", null);
        // The stored form must not equal the typed text, and isAes must be true alongside it.
        assertNotEquals("Abc12345", stored);
        assertTrue(start.getBoolean("isAes", false));

        // The setting screen turns protection on with the level, which the start reads as isOpen.
        PasswordSettingPresenter<View, ?> presenter = new PasswordSettingPresenter<>(new View());
        // The presenter reads the same stored value, so it and the confirm screen share the
        // dss_password file.
        assertEquals(stored, presenter.getPassword());
        // Level 1 is written as isOpen 1, and level 0 below is written as isOpen 0.
        presenter.setPasswordLevel(1);
        assertEquals(1, start.getInt("isOpen", 0));

        presenter.setPasswordLevel(0);
        assertEquals(0, start.getInt("isOpen", 0));
        // A fresh presenter has only stored state to go on, so level 0 must come from the
        // preferences.
        assertEquals(0, new PasswordSettingPresenter<>(new View()).getPasswordLevel());

    }

    @Test
    public void authModeIsChangedBackToSafeAndHandedBack() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.mm.android.direct.more.view.ChangeAuthModeActivity.class).putExtra("auth_mode", 1);
        com.mm.android.direct.more.view.ChangeAuthModeActivity<?> activity =
                Robolectric.buildActivity(com.mm.android.direct.more.view.ChangeAuthModeActivity.class, intent).setup().get();
        // Opened with auth_mode 1, the compatible mode mark is the one shown.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.compatible_mode_img).getVisibility());

        activity.findViewById(R.id.safe_mode_layout).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.safe_mode_img).getVisibility());
        // Default -1 makes a missing authMode key fail as well as a wrong value.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", 0).getInt("authMode", -1));

        activity.onBackPressed();
        // Back returns result code 214 with authModeValue 0, the mode just chosen.
        assertEquals(214, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("authModeValue", -1));
    }
}

package com.mm.android.direct.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.more.contract.PasswordSettingContract;
import com.mm.android.direct.more.presenter.AuthModePresenter;
import com.mm.android.direct.more.contract.AuthModeContract;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// MyApplication is not in the build yet; until it is, the presenters run in a plain Application.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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

    @Test
    public void passwordIsSetWhereTheStartChecksItThenTurnedOff() {
        PasswordSettingPresenter<View, ?> presenter = new PasswordSettingPresenter<>(new View());
        String stored = presenter.encryptPassword("Abc12345");
        assertNotEquals("Abc12345", stored);
        presenter.setPassword(stored);
        presenter.setPasswordEnabled(true);
        presenter.setPasswordLevel(1);

        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", 0);
        assertEquals(1, start.getInt("isOpen", 0));
        assertEquals(stored, start.getString("password", null));
        assertTrue(start.getBoolean("isAes", false));

        presenter.setPasswordLevel(0);
        assertEquals(0, start.getInt("isOpen", 0));
        assertEquals(0, new PasswordSettingPresenter<>(new View()).getPasswordLevel());

        new AuthModePresenter<>(new View()).setAuthMode(1);
        assertEquals(1, new PasswordSettingPresenter<>(new View()).getPasswordLength());
        assertFalse(stored.isEmpty());
    }
}

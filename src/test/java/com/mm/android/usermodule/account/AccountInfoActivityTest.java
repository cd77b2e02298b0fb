/*
 * Robolectric checks of the account screen, which shows per binding whether it can be changed,
 * unbound or bound. The open helper hands the screen a user record through saved state, and text
 * reads one of its labels. The first test covers the action labels and follows a phone-bind tap
 * into the change page. The second logs in against a locally started test cloud, reaches the
 * screen through its router path, and binds a phone with the code the server recorded. waitFor
 * polls while draining the main looper, since cloud results arrive asynchronously.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.telberen.standin.CloudServer;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.util.AccountCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen offers per binding what can be done (change, unbind, bind), and binding a
 * phone opens the page asking for the number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    /**
     * The user travels under "USER_INFO" in the bundle given to create(), so the screen takes it
     * as restored state without any intent extras. An empty phone string stands for no phone
     * binding, as the emailOnly case relies on.
     */
    private static AccountInfoActivity open(String phone, String email) {
        UniUserInfo user = new UniUserInfo();
        user.setNickName("Ann");
        user.setPhone(phone);
        user.setEmail(email);
        Bundle saved = new Bundle();
        saved.putSerializable("USER_INFO", user);
        return Robolectric.buildActivity(AccountInfoActivity.class).create(saved).start().resume().get();
    }

    private static String text(AccountInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bindingsOfferChangeUnbindOrBind() {
        // With both phone and email present, the phone label offers change and the email label
        // offers unbind.
        AccountInfoActivity both = open("13800001234", "ann@example.com");
        assertEquals("Ann", text(both, R.id.nickname_tv));
        assertEquals(both.getString(R.string.user_account_info_change), text(both, R.id.tv_bindphone));
        assertEquals(both.getString(R.string.user_account_info_unbind), text(both, R.id.tv_bind_email));

        // With no phone, the phone label offers bind, and the email label offers change instead of
        // unbind.
        AccountInfoActivity emailOnly = open("", "ann@example.com");
        assertEquals(emailOnly.getString(R.string.user_account_info_bind), text(emailOnly, R.id.tv_bindphone));
        assertEquals(emailOnly.getString(R.string.user_account_info_change), text(emailOnly, R.id.tv_bind_email));
        // Tapping bind must start UserChangeActivity for a result, and its verification type extra
        // must equal makeRequestCode(PHONE, 2).
        emailOnly.findViewById(R.id.tv_bindphone).performClick();
        Intent bind = shadowOf(emailOnly).getNextStartedActivityForResult().intent;
        assertEquals(UserChangeActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(AccountCodeHelper.makeRequestCode(AccountCodeHelper.PHONE, 2), bind.getIntExtra("USER_VERIFICATION_TYPE", -1));

        // The captured intent is replayed into a freshly built page. Idling the main looper runs
        // posted setup work before the submit button's state is read.
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, bind).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View submit = page.findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.account_username)).setText("13800005678");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void afterALoginTheInfoRouteShowsTheAccountAndBindsAPhoneWithItsCode() throws Exception {
        // The server is stopped in the finally block whatever the outcome, together with the
        // database helper the login opened.
        CloudServer server = TestCloud.start();
        try {
            // The account is created directly through CloudManager so that the login screen has
            // valid credentials to accept.
            CloudManager.getInstance().register("ann@example.com", "secret1", "DE");
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            ((EditText) login.findViewById(com.mm.android.direct.gdmssphone.R.id.b_login_account)).setText("ann@example.com");
            ((EditText) login.findViewById(com.mm.android.direct.gdmssphone.R.id.b_login_password)).setText("secret1");
            login.findViewById(com.mm.android.direct.gdmssphone.R.id.b_login_button).performClick();
            // Login counts as done once the account provider holds user info.
            waitFor(() -> ProviderLocator.getAccountProvider().getUserInfo() != null);

            // A bare Activity serves as the navigation source. Its shadow captures the intent the
            // router starts, and that intent then builds the real AccountInfoActivity.
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(from);
            AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // A screen that is not finishing shows the route accepted the logged-in state; its
            // nickname label shows the login address.
            assertFalse(info.isFinishing());
            assertEquals("ann@example.com", text(info, R.id.nickname_tv));

            info.findViewById(R.id.tv_bindphone).performClick();
            UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) page.findViewById(R.id.account_username)).setText("13800005678");
            page.findViewById(R.id.submit_button).performClick();
            // A second fragment appears only after the cloud accepts the typed number; index 1 is
            // the code step.
            waitFor(() -> page.getSupportFragmentManager().getFragments().size() > 1);
            View step2 = page.getSupportFragmentManager().getFragments().get(1).getView();
            ((EditText) ((ViewGroup) step2.findViewById(R.id.et_valid_code)).getChildAt(0)).setText(server.getValidCode("13800005678", "ChangeAccount"));
            // The code comes from the server's record for this number under the "ChangeAccount"
            // usage.
            step2.findViewById(R.id.submit_button).performClick();
            waitFor(page::isFinishing);
            // Success finishes the page with RESULT_OK and puts the new phone into the SaaS
            // provider's user info at index 0.
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("13800005678", ProviderLocator.getSaasProvider().getUserInfo(0).getPhone());
        } finally {
            server.stop();
            // The helper opened during login is closed, and clearHelper drops its cached instance
            // so later tests open a new database.
            com.cloud.db.DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), "").close();
            com.cloud.db.DatabaseHelper.clearHelper();
        }
    }

    /**
     * Runs up to 500 rounds of a 20 ms sleep plus a looper drain, about 10 seconds. The condition
     * is checked before each sleep, so one that is already true returns at once. When the limit
     * runs out it returns without error, and the caller's next assertion reports the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

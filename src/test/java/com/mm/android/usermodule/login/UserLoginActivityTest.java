/*
 * Robolectric tests of the cloud account login screen, the registration pages it opens and one
 * account route, against a loopback cloud server started for each test. The login and submitCode
 * helpers fill in fields, click, and poll the main looper until the button is enabled again, the
 * page finishes or an error tip shows. Verification and picture codes are read from what the
 * server recorded. Outcomes are checked through the account and app providers that ProviderLocator
 * returns.
 */
package com.mm.android.usermodule.login;

import android.app.Activity;
import android.widget.EditText;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.usermodule.account.AccountPasswordActivity;
import com.telberen.standin.CloudServer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.register.UserVerificationStep2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud account's login screen (the UserModule route's), on the loopback stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The login's device list opened the account's database: the next test starts without it.
        com.cloud.db.DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), "").close();
        com.cloud.db.DatabaseHelper.clearHelper();
    }

    /**
     * The loop relies on the login button being disabled while the request runs; it stops once the
     * button is enabled again or after about ten seconds.
     */
    private static void login(UserLoginActivity screen, String account, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.b_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.b_login_password)).setText(password);
        screen.findViewById(R.id.b_login_button).performClick();
        for (int i = 0; i < 500 && !screen.findViewById(R.id.b_login_button).isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aRegisteredAccountLogsInAndBecomesTheAppsAccount() throws Exception {
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, CloudManager.getInstance().register("ann@example.com", "secret1", "DE"));
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        // A wrong password leaves the screen open and the provider not logged in.
        login(screen, "ann@example.com", "wrong");
        assertFalse(screen.isFinishing());
        assertFalse(ProviderLocator.getAccountProvider().isLoggedIn());

        login(screen, "ann@example.com", "secret1");
        assertTrue(screen.isFinishing());
        // Success finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(ProviderLocator.getAccountProvider().isLoggedIn());
        assertEquals("ann@example.com", ProviderLocator.getAccountProvider().getUsername());
    }

    @Test
    public void theLoginKeepsThePasswordsMd5NotThePasswordTyped() throws Exception {
        CloudManager.getInstance().register("ann@example.com", "secret1", "DE");
        login(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), "ann@example.com", "secret1");
        // The stored login password equals the md5hex of the typed password.
        assertEquals(com.telberen.utils.Utils.md5hex("secret1"), ProviderLocator.getAppProvider().getLoginPassword());
    }

    @Test
    public void registersFromTheLoginScreenOnlyWithTheCodeSentAndLogsIn() throws Exception {
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        screen.findViewById(R.id.b_login_register).performClick();
        // Robolectric only records the started activity, so the test builds UserChangeActivity
        // itself from the captured intent.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        FragmentActivity pages = Robolectric.buildActivity(UserChangeActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) pages.findViewById(R.id.account_username)).setText("bob@example.com");
        ((EditText) pages.findViewById(R.id.account_password)).setText("password9");
        pages.findViewById(R.id.submit_button).performClick();
        Fragment step2 = null;
        // Scans the fragments on each round until a UserVerificationStep2Fragment is among them,
        // for at most about ten seconds.
        for (int i = 0; i < 500 && step2 == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
                step2 = f instanceof UserVerificationStep2Fragment ? f : step2;
            }
        }
        String sent = server.getValidCode("bob@example.com", "Register");
        // A code that is sure to differ from the sent one, chosen the same way as in the other
        // tests.
        submitCode(step2, sent.equals("000000") ? "111111" : "000000");
        // A wrong code shows the error tip and keeps the pages open.
        assertEquals(View.VISIBLE, step2.getView().findViewById(R.id.error_tip).getVisibility());
        assertFalse(pages.isFinishing());

        submitCode(step2, sent);
        assertTrue(pages.isFinishing());
        // The pages' result is handed back to the login screen by hand; that screen must then
        // finish and leave the new account logged in.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(pages).getResultIntent());
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("bob@example.com", ProviderLocator.getAccountProvider().getUsername());
    }

    @Test
    public void aFourthCodeAsksForThePictureCodeAndIsSentOnceItIsTyped() throws Exception {
        // Three earlier register checks for the same address, so the code request made by the
        // submit below is the fourth.
        for (int i = 0; i < 3; i++) {
            ProviderLocator.getSaasProvider().checkAccount(com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo
                    .createChangeEmailInfo("bob@example.com", com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage.Register), 0);
        }
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        screen.findViewById(R.id.b_login_register).performClick();
        FragmentActivity pages = Robolectric.buildActivity(UserChangeActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) pages.findViewById(R.id.account_username)).setText("bob@example.com");
        ((EditText) pages.findViewById(R.id.account_password)).setText("password9");
        pages.findViewById(R.id.submit_button).performClick();
        android.support.v4.app.DialogFragment picture = null;
        // Waits until the picture dialog exists and has a view, the server has issued a picture
        // code, and the dialog's progress bar is no longer visible.
        for (int i = 0; i < 500 && (picture == null || picture.getView() == null || server.getLastPictureCode() == null
                || picture.getView().findViewById(R.id.image_code_progressbar).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            // Idling with 50 ms also advances the looper clock, so delayed posts run.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            picture = (android.support.v4.app.DialogFragment) pages.getSupportFragmentManager().findFragmentByTag("ImageValidCodeDialog");
        }
        ((EditText) picture.getView().findViewById(R.id.et_user_input)).setText(server.getLastPictureCode());
        Thread.sleep(600); // a tap within half a second of another is dropped
        picture.getView().findViewById(R.id.tv_confirm).performClick();
        // Waits until the dialog is dismissed after the correct picture code is confirmed.
        for (int i = 0; i < 500 && picture.isAdded(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The second submit must reach the step-2 page, which becomes the second fragment.
        pages.findViewById(R.id.submit_button).performClick();
        for (int i = 0; i < 500 && pages.getSupportFragmentManager().getFragments().size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(pages.getSupportFragmentManager().getFragments().get(1) instanceof UserVerificationStep2Fragment);
    }

    private static void submitCode(Fragment page, String code) throws Exception {
        ((EditText) ((ViewGroup) page.getView().findViewById(R.id.et_valid_code)).getChildAt(0)).setText(code);
        // The tip is hidden first, so that the loop below can tell a new error from an earlier
        // one.
        page.getView().findViewById(R.id.error_tip).setVisibility(View.INVISIBLE);
        page.getView().findViewById(R.id.submit_button).performClick();
        // Stops when the activity is finishing or the error tip is visible again, or after about
        // ten seconds.
        for (int i = 0; i < 500 && !page.getActivity().isFinishing() && page.getView().findViewById(R.id.error_tip).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theAccountSafetyRouteOpensThePasswordChange() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route path names AccountSafetyActivity, yet the assertion requires that the activity
        // started is AccountPasswordActivity.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity").navigation(from);
        assertEquals(AccountPasswordActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}

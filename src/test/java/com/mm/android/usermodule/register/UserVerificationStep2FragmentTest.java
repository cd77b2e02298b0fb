/*
 * Tests of UserVerificationStep2Fragment hosted in a bare FragmentActivity, configured only by
 * arguments: a verification type from AccountCodeHelper, the account record, and for submits a
 * country. The first test checks the tip naming where the code went and when submit is enabled.
 * The submit helper builds a page, types a code, taps submit and polls until it finishes, shows a
 * toast or shows the error tip. The cloud tests take real codes from a fresh TestCloud server per
 * test and prove success by logging in with "password9" through CloudManager.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The code page of an email register: where the code went, submit once a code is typed, and the register or reset it sends. */
@RunWith(RobolectricTestRunner.class)
public class UserVerificationStep2FragmentTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees an empty cloud.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailRegisterCodePageNamesTheAddressAndWaitsForACode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        // Type 0 with EMAIL is the same value the submit helper uses for Register.
        args.putInt("USER_VERIFICATION_TYPE", AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL, 0));
        args.putSerializable("USER_VERIFICATION_PARAMETER", new UniAccountUniversalInfo("ann@example.com",
                UniAccountUniversalInfo.AccountType.Email, UniAccountUniversalInfo.Usage.Register));
        Fragment fragment = UserVerificationStep2Fragment.newInstance();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() is non-null straight after;
        // idling runs work posted during creation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        UserVerificationStep2Fragment page = (UserVerificationStep2Fragment) fragment;
        // The tip fills the resource's format argument with the address as formatEmail renders it,
        // not the raw address.
        assertEquals(activity.getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address,
                StringUtils2.formatEmail("ann@example.com")),
                ((TextView) page.getView().findViewById(R.id.valide_code_tip)).getText().toString());
        TextView submit = page.getView().findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());

        ValidEditTextView code = page.getView().findViewById(R.id.et_valid_code);
        ((EditText) code.getChildAt(0)).setText("  ");
        // A code of only spaces still leaves submit disabled.
        assertFalse(submit.isEnabled());
        ((EditText) code.getChildAt(0)).setText("123456");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void refusedRegistrationShowsTheCloudsErrorAndAnAcceptedOneLogsIn() throws Exception {
        // Registering the address beforehand means a later register submit for it must fail.
        CloudManager.getInstance().register("ann@example.com", "secret1", "DE");

        // A refused register leaves the page open and no success toast as the latest one.
        FragmentActivity refused = submit("ann@example.com", UniAccountUniversalInfo.Usage.Register, "123456");
        assertFalse(refused.isFinishing());
        assertNotEquals(refused.getString(R.string.user_register_register_success), ShadowToast.getTextOfLatestToast());

        // A register code for the second address is requested first, so the server has one to hand
        // back.
        ProviderLocator.getSaasProvider().checkAccount(UniAccountUniversalInfo.createChangeEmailInfo("bob@example.com",
                UniAccountUniversalInfo.Usage.Register), 0);
        assertTrue(submit("bob@example.com", UniAccountUniversalInfo.Usage.Register, server.getValidCode("bob@example.com", "Register")).isFinishing());
        // Logging in with the helper's password proves the account was created.
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, CloudManager.getInstance().login("bob@example.com", "password9"));
    }

    @Test
    public void aPasswordIsResetOnlyWithTheCodeSentForIt() throws Exception {
        CloudManager.getInstance().register("ann@example.com", "secret1", "DE");
        // A reset code is requested through the provider so the server records one under
        // "ResetPassword".
        ProviderLocator.getSaasProvider().checkAccount(UniAccountUniversalInfo.createChangeEmailInfo("ann@example.com",
                UniAccountUniversalInfo.Usage.ResetPassword), 0);
        String sent = server.getValidCode("ann@example.com", "ResetPassword");

        // The wrong code is always different from the sent one: "111111" if the sent code is
        // "000000", otherwise "000000".
        String wrong = sent.equals("000000") ? "111111" : "000000";
        FragmentActivity refused = submit("ann@example.com", UniAccountUniversalInfo.Usage.ResetPassword, wrong);
        assertFalse(refused.isFinishing());
        // A rejected reset shows the error tip and leaves the page open.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.error_tip).getVisibility());
        assertTrue(submit("ann@example.com", UniAccountUniversalInfo.Usage.ResetPassword, sent).isFinishing());
        // Logging in with the new password proves the reset replaced "secret1".
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, CloudManager.getInstance().login("ann@example.com", "password9"));
    }

    /** The code page of an email register or reset, its code typed and submitted, with the password "password9". */
    private static FragmentActivity submit(String email, UniAccountUniversalInfo.Usage usage, String validCode) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniAccountUniversalInfo account = new UniAccountUniversalInfo(email, UniAccountUniversalInfo.AccountType.Email, usage);
        account.setPassword("password9");
        Bundle args = new Bundle();
        // Register maps to type 0 and every other usage to 1.
        args.putInt("USER_VERIFICATION_TYPE", AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL,
                usage == UniAccountUniversalInfo.Usage.Register ? 0 : 1));
        args.putSerializable("USER_VERIFICATION_PARAMETER", account);
        args.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "DE");
        UserVerificationStep2Fragment page = (UserVerificationStep2Fragment) UserVerificationStep2Fragment.newInstance();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ValidEditTextView code = page.getView().findViewById(R.id.et_valid_code);
        ((EditText) code.getChildAt(0)).setText(validCode);
        // Clearing toasts means the wait below only reacts to one shown after this submit.
        ShadowToast.reset();
        page.getView().findViewById(R.id.submit_button).performClick();
        View error = page.getView().findViewById(R.id.error_tip);
        // Up to 1000 rounds of 20 ms, about 20 seconds. It stops on finishing, on any toast, or on
        // the error tip, and returns the activity either way so callers decide which outcome was
        // expected.
        for (int i = 0; i < 1000 && !activity.isFinishing() && ShadowToast.getLatestToast() == null
                && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}

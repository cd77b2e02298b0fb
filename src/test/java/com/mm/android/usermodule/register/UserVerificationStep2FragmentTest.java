package com.mm.android.usermodule.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

import com.cloud.utils.ErrorCode;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.telberen.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The code page of an email register: where the code went, submit once a code is typed, and the register it sends. */
@RunWith(RobolectricTestRunner.class)
public class UserVerificationStep2FragmentTest {

    @Test
    public void emailRegisterCodePageNamesTheAddressAndWaitsForACode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL, 0));
        args.putSerializable("USER_VERIFICATION_PARAMETER", new UniAccountUniversalInfo("ann@example.com",
                UniAccountUniversalInfo.AccountType.Email, UniAccountUniversalInfo.Usage.Register));
        Fragment fragment = UserVerificationStep2Fragment.newInstance();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        UserVerificationStep2Fragment page = (UserVerificationStep2Fragment) fragment;
        assertEquals(activity.getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address,
                StringUtils2.formatEmail("ann@example.com")),
                ((TextView) page.getView().findViewById(R.id.valide_code_tip)).getText().toString());
        TextView submit = page.getView().findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());

        ValidEditTextView code = page.getView().findViewById(R.id.et_valid_code);
        ((EditText) code.getChildAt(0)).setText("  ");
        assertFalse(submit.isEnabled());
        ((EditText) code.getChildAt(0)).setText("123456");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void refusedRegistrationShowsTheCloudsErrorAndAnAcceptedOneLogsIn() throws Exception {
        CloudServer server = CloudServer.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(CloudConfig.KEY_SERVER_ADDRESS, server.getAddress()).commit();
            CloudConfig.init(context);
            CloudManager.getInstance().initialize(context, false);
            CloudManager.getInstance().register("ann@example.com", "secret1", "DE");

            FragmentActivity refused = submitRegister("ann@example.com");
            assertFalse(refused.isFinishing());
            assertNotEquals(refused.getString(R.string.user_register_register_success), ShadowToast.getTextOfLatestToast());

            assertTrue(submitRegister("bob@example.com").isFinishing());
            assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, CloudManager.getInstance().login("bob@example.com", "password9"));
        } finally {
            server.stop();
        }
    }

    private static FragmentActivity submitRegister(String email) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniAccountUniversalInfo account = new UniAccountUniversalInfo(email,
                UniAccountUniversalInfo.AccountType.Email, UniAccountUniversalInfo.Usage.Register);
        account.setPassword("password9");
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL, 0));
        args.putSerializable("USER_VERIFICATION_PARAMETER", account);
        args.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "DE");
        UserVerificationStep2Fragment page = (UserVerificationStep2Fragment) UserVerificationStep2Fragment.newInstance();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ValidEditTextView code = page.getView().findViewById(R.id.et_valid_code);
        ((EditText) code.getChildAt(0)).setText("123456");
        ShadowToast.reset();
        page.getView().findViewById(R.id.submit_button).performClick();
        for (int i = 0; i < 1000 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}

package com.mm.android.usermodule.register;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The code page of an email register: where the code went, and submit once a code is typed. */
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
}

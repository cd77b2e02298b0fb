package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.util.AccountCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        AccountInfoActivity both = open("13800001234", "ann@example.com");
        assertEquals("Ann", text(both, R.id.nickname_tv));
        assertEquals(both.getString(R.string.user_account_info_change), text(both, R.id.tv_bindphone));
        assertEquals(both.getString(R.string.user_account_info_unbind), text(both, R.id.tv_bind_email));

        AccountInfoActivity emailOnly = open("", "ann@example.com");
        assertEquals(emailOnly.getString(R.string.user_account_info_bind), text(emailOnly, R.id.tv_bindphone));
        assertEquals(emailOnly.getString(R.string.user_account_info_change), text(emailOnly, R.id.tv_bind_email));
        emailOnly.findViewById(R.id.tv_bindphone).performClick();
        Intent bind = shadowOf(emailOnly).getNextStartedActivityForResult().intent;
        assertEquals(UserChangeActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(AccountCodeHelper.makeRequestCode(AccountCodeHelper.PHONE, 2), bind.getIntExtra("USER_VERIFICATION_TYPE", -1));

        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, bind).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View submit = page.findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.account_username)).setText("13800005678");
        assertTrue(submit.isEnabled());
    }
}

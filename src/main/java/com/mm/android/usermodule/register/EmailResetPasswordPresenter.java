/*
 * The email password-reset version of the first step. setupStep hides the country tip and the
 * protocol, sets the title, hint and switch-method text, and shows the switch-method link unless
 * the app type is 1. One shared watcher on both fields enables submit only when the account is a
 * valid email and the password has at least 8 characters.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

public class EmailResetPasswordPresenter extends AccountStepPresenter {

    /**
     * The same instance is bound to the email and password fields, so a change to either one
     * re-checks both conditions.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(isAccountValid() && isPasswordValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void setupStep() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        setCountryTipVisible(false);
        setChangeMethodVisible(ProviderLocator.getAppProvider().getAppType() != 1);
        setProtocolVisible(false);
        setAccountHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        bindEmailInput(textWatcher);
        bindPasswordInput(textWatcher);
        // Both fields start empty, so submit starts disabled until the watcher sees valid input.
        setSubmitEnabled(false);
    }
}

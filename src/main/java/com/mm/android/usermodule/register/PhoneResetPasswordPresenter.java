/*
 * Sets up the first step of a phone password reset. The phone number and the new password are
 * bound to one watcher. The country tip and protocol rows are hidden, and the protocol plays no
 * part in enabling submit.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

/**
 * First step of phone password reset: submit is enabled for an 11-digit number and a new password
 * of at least 8 characters.
 */
public class PhoneResetPasswordPresenter extends AccountStepPresenter {

    /**
     * Edits in the phone field and the new-password field both run this watcher.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // There is no protocol check here, unlike the register steps, so a valid length and
            // password are enough.
            setSubmitEnabled(isAccountLengthValid() && isPasswordValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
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
        // The protocol row is hidden to match its absence from the submit check.
        setProtocolVisible(false);
        setAccountHint(R.string.k_register_input_phone);
        setChangeMethodText(R.string.k_reset_by_email);
        bindPhoneInput(textWatcher);
        bindPasswordInput(textWatcher);
        // Submit starts off until the first edit runs the watcher.
        setSubmitEnabled(false);
    }
}

/*
 * Sets up the email register step on the shared account-step screen. setupStep fills in the title,
 * hint and visible rows, and binds the email and password fields to one watcher. The watcher
 * re-checks the submit button after every edit.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

/**
 * First step of email register: submit is enabled for a valid email, a password of at least 8
 * characters and the agreed protocol.
 */
public class EmailRegisterPresenter extends AccountStepPresenter {

    /**
     * One watcher serves both bound fields, so an edit in either one re-checks all three
     * conditions at once.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Submit turns on only when all three checks pass together.
            setSubmitEnabled(isAccountValid() && isPasswordValid() && isProtocolAgreed());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void setupStep() {
        setTitle(R.string.k_register_title);
        setCountryTipVisible(true);
        // The row for switching to phone is hidden only when the app type is 1.
        setChangeMethodVisible(ProviderLocator.getAppProvider().getAppType() != 1);
        setProtocolVisible(true);
        setAccountHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.k_register_by_phone);
        bindEmailInput(textWatcher);
        bindPasswordInput(textWatcher);
        // Nothing has been typed yet, so the watcher has not run; submit starts off until the
        // first edit.
        setSubmitEnabled(false);
    }
}

/*
 * Sets up the code step of an email password reset: the forgot-password title, no error shown, and
 * submit off until a code is entered.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * Second step of email password reset: the code sent to the account.
 */
public class EmailResetPasswordValidCodePresenter extends ValidCodeStepPresenter {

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
        hideError();
        // Submit stays off on entry, so the step cannot be sent before a code has been typed.
        setSubmitEnabled(false);
    }
}

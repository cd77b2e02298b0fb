/*
 * Sets up the code step of an email register: the register title, no error shown, and submit off
 * until a code is entered.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * Second step of email register: the code sent to the account.
 */
public class EmailRegisterValidCodePresenter extends ValidCodeStepPresenter {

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
        hideError();
        // Any error left from an earlier attempt is already hidden above; submit stays off until
        // the code field changes.
        setSubmitEnabled(false);
    }
}

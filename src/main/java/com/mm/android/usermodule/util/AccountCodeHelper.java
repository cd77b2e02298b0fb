/*
 * Packs an account type and a step into one int and unpacks them again. The email flag is bit 30,
 * the email-only flag is bit 29, and the step sits in the low 8 bits, so the three never overlap.
 * The mode helpers pick a step for the account info rows from which contact fields are already
 * filled.
 */
package com.mm.android.usermodule.util;

import android.text.TextUtils;

/**
 * The codes the account pages pass each other: the account type (0 phone, 1073741824 email) and
 * the step (0 register, 1 reset password, 2 bind, 3 bind as the account's first, 4 unbind,
 * 5 change, 6 verify the current account, 7 data export, 8 cancellation) in one int; the account
 * info screen's request codes and the verification types are such codes.
 */
public class AccountCodeHelper {
    public static final int PHONE = 0;
    /**
     * EMAIL is 1 << 30; getAccountType masks with it, so a code reads back as either 0 or this
     * value, never as 1.
     */
    public static final int EMAIL = 1073741824;
    /** Set on an email code when the app signs in by email only: the new account is an email too. */
    public static final int EMAIL_ONLY = 1 << 29;
    /**
     * Steps must fit in 0 to 255 or they would run into the flag bits.
     */
    private static final int STEP_MASK = 0xFF;

    public static int makeRequestCode(int accountType, int step) {
        // An OR of the two parts. For example, EMAIL with step 5 gives 1073741829, and
        // getVerifyStep then returns 5.
        return accountType | step;
    }

    public static int makeVerificationType(int accountType, int step) {
        return makeRequestCode(accountType, step);
    }

    public static int getAccountType(int code) {
        // Returns 0 for phone or 1073741824 for email; callers must compare against PHONE or
        // EMAIL, not test for 1.
        return code & EMAIL;
    }

    public static int getAccountTypeCode(int code) {
        return getAccountType(code);
    }

    public static int getVerifyStep(int code) {
        // Drops both flag bits. For example, 1073741824 | 536870912 | 2 gives 2.
        return code & STEP_MASK;
    }

    public static int getUsageCode(int code) {
        return getVerifyStep(code);
    }

    public static int adjustForEmail(int code) {
        // Only adds bit 29; the account type and the step are unchanged.
        return code | EMAIL_ONLY;
    }

    public static boolean isEmailOnly(int code) {
        return (code & EMAIL_ONLY) != 0;
    }

    /** The phone row: 5 change the bound phone, 2 bind one, 3 bind the account's first. */
    public static int getPhoneMode(String phone, String email) {
        // Any bound phone means the row offers change (5), whatever the email is.
        if (!TextUtils.isEmpty(phone)) {
            return 5;
        }
        // With no phone, an empty email means the account has neither contact, so this would be
        // its first binding (3).
        return TextUtils.isEmpty(email) ? 3 : 2;
    }

    /**
     * The email row: 4 unbind it (a phone remains to sign in with, where the app signs in by
     * phone: mode 0), 5 change it, 2 bind one, 3 bind the account's first.
     */
    public static int getEmailMode(String email, String phone, int accountMode) {
        if (!TextUtils.isEmpty(email)) {
            // Unbind (4) is offered only in account mode 0 and only when a phone is also bound.
            // For example, email "a", phone "", mode 0 gives 5.
            return accountMode == 0 && !TextUtils.isEmpty(phone) ? 4 : 5;
        }
        // Same rule as the phone row: with nothing bound at all the result is 3.
        return TextUtils.isEmpty(phone) ? 3 : 2;
    }
}

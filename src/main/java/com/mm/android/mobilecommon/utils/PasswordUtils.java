/*
 * Compares the two entries first, so a mismatch returns 60001 before the password itself is
 * judged; otherwise CommonTextUtils.validatePassword picks the code.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.direct.commonmodule.utility.CommonTextUtils;

/**
 * Checks a new password and its confirmation: 60000 when it may be used, 60001 when the two
 * differ, 60002 for forbidden characters, 60003 when too simple.
 */
public class PasswordUtils {

    public static int checkPassword(String password, String confirmPassword) {
        // password must not be null, because equals is called on it.
        if (!password.equals(confirmPassword)) {
            return 60001;
        }
        return CommonTextUtils.validatePassword(password, null);
    }
}

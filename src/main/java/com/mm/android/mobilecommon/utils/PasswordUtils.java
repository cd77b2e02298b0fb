package com.mm.android.mobilecommon.utils;

import com.mm.android.direct.commonmodule.utility.CommonTextUtils;

/**
 * Checks a new password: 60000 when it may be used, 60001 when it equals the user name, 60002
 * for forbidden characters, 60003 when too simple.
 */
public class PasswordUtils {

    public static int checkPassword(String password, String username) {
        return CommonTextUtils.validatePassword(password, username);
    }
}

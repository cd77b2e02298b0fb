/*
 * Holds numeric device login result codes and two predicates that classify a code as a credential
 * failure.
 */
package com.cloud.utils;

public class P2PLoginHelper {
    public static final int LOGIN_RETURN_NO_ERROR = 0;
    public static final int LOGIN_RETURN_NOT_SUPPORT = 3001;

    /**
     * Device-side login failure codes sit between 199 and 220; the two predicates below test only
     * some of them.
     */
    public static final int LOGIN_ERROR_IP_UNAUTHORIZED = 213;
    public static final int LOGIN_ERROR_COMPATIBLE_MODE_FAIL = 220;
    public static final int LOGIN_ERROR_SAFE_MODE_FAIL = 199;
    public static final int LOGIN_ERROR_KEY_MISMATCH = 201;
    public static final int LOGIN_ERROR_USER_NOTEXIST = 202;
    public static final int LOGIN_ERROR_TIMEOUT = 203;
    public static final int LOGIN_ERROR_LOGIN_REPEAT = 204;
    public static final int LOGIN_ERROR_USER_LOCKED = 205;
    public static final int LOGIN_ERROR_USER_BLACKLIST = 206;
    public static final int LOGIN_ERROR_SYSTEM_BUSY = 207;
    public static final int LOGIN_ERROR_SUBCONNECT_FAILED = 208;
    public static final int LOGIN_ERROR_MAINCONNECT_FAILED = 209;
    public static final int LOGIN_ERROR_OVER_MAX_CONNECT = 210;
    public static final int LOGIN_ERROR_ONLY_SUPPORT_THREE_PROTOCOL = 211;
    public static final int LOGIN_ERROR_NO_USB_KEY = 212;
    public static final int LOGIN_ERROR_KEY_OR_USER_MISMATCH = 217;

    public static final int LOGIN_ERROR_P2P_FAILED = 100;

    /**
     * Returns true for any of eight codes: three large negative values, key mismatch 201, user not
     * found 202, key-or-user mismatch 217, another negative value and user locked 205; any other
     * code, including 0, gives false.
     */
    public static boolean isDevPwdError(int errorCode) {
        return errorCode == -2147483548 || errorCode == -2147483531 || errorCode == -2147483547 ||
                errorCode == LOGIN_ERROR_KEY_MISMATCH || errorCode == LOGIN_ERROR_USER_NOTEXIST || errorCode == LOGIN_ERROR_KEY_OR_USER_MISMATCH ||
                errorCode == -2147483544 || errorCode == LOGIN_ERROR_USER_LOCKED;
    }

    /**
     * Matches isDevPwdError except that -2147483544 and LOGIN_ERROR_USER_LOCKED are excluded, so
     * 205 returns true there but false here.
     */
    public static boolean isDevPwdErrorWithoutUnlock(int errorCode) {
        return errorCode == -2147483548 || errorCode == -2147483531 || errorCode == -2147483547 ||
                errorCode == LOGIN_ERROR_KEY_MISMATCH || errorCode == LOGIN_ERROR_USER_NOTEXIST || errorCode == LOGIN_ERROR_KEY_OR_USER_MISMATCH;
    }
}

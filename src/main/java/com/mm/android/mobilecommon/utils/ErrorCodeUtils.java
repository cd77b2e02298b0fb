/*
 * Decides which integer error codes get a short toast, and shows it with the message that
 * ErrorCodeMapper looks up.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.widget.Toast;

import com.mm.android.mobilecommon.error.ErrorCodeMapper;

/**
 * 错误码定义在这里
 */

public class ErrorCodeUtils {

    //需要特殊处理的错误码信息1,key
    private static String[] ERROR_CODE_STRINGS = new String[]{
            "401",
            "1107",
            "2004",
            "1112",

            "11006",
            "11007",
            "11010",
            "11012",

            "12000",
            "12001",
            "12002"};

    //需要特殊处理的错误码信息2,value
    private static int[] ERROR_CODE_INTS = new int[]{
            3,
            2008,
            13,
            2027,

            3,
            3,
            3,
            3,

            3,
            13,
            2027};

    /**
     * 是否是需要特殊的错误码处理
     *
     * @return true-是需要特殊处理
     */
    public static boolean isSpecialErrorCode(int errorCode) {
        // Matches errorCode against ERROR_CODE_INTS only, so 3, 13, 2008 or 2027 gives true and
        // any other value, such as 401, gives false; the repeated 3 entries do not change the
        // result.
        boolean isSpecialErr = false;
        for (int spec : ERROR_CODE_INTS) {
            if (errorCode == spec) {
                isSpecialErr = true;
                break;
            }
        }

        return isSpecialErr;
    }

    public static void showError(Context context, int errorCode) {
        // Shows the mapped message for any code, without the check that handleErrorCode applies.
        Toast.makeText(context, ErrorCodeMapper.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user about an error code that needs special handling; other codes are left to the
     * caller.
     */
    public static void handleErrorCode(Context context, int errorCode) {
        if (isSpecialErrorCode(errorCode)) {
            Toast.makeText(context, ErrorCodeMapper.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
        }
    }

}

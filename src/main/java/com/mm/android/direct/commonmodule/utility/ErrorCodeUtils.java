/*
 * Gets error descriptions from ErrorMessages, hands handling to the mobilecommon ErrorCodeUtils of
 * the same name, and shows a description as a short toast.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Error texts and toasts for the push screens.
 */
public class ErrorCodeUtils {

    public static String getErrorDescription(int errorCode, Context context) {
        return ErrorMessages.getErrorMessage(errorCode, context);
    }

    public static void handleErrorCode(Context context, int errorCode) {
        com.mm.android.mobilecommon.utils.ErrorCodeUtils.handleErrorCode(context, errorCode);
    }

    public static void showError(Context context, int errorCode) {
        // Needs a thread with a Looper, usually the main one, because Toast requires it.
        Toast.makeText(context, getErrorDescription(errorCode, context), Toast.LENGTH_SHORT).show();
    }
}

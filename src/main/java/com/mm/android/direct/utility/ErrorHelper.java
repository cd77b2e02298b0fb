/*
 * Two static pass-throughs with no state. The code and context go straight to ErrorMessages, and
 * talk errors use a separate lookup there.
 */
package com.mm.android.direct.utility;

import android.content.Context;

import com.mm.android.direct.commonmodule.utility.ErrorMessages;

/** The message for a device SDK error code; the texts are ErrorMessages'. */
public class ErrorHelper {

    /**
     * The general lookup; errors from starting a talk go through getTalkError instead.
     */
    public static String getError(int errorCode, Context context) {
        return ErrorMessages.getErrorMessage(errorCode, context);
    }

    /** The message for an error of starting a talk. */
    public static String getTalkError(int errorCode, Context context) {
        return ErrorMessages.getTalkErrorMessage(errorCode, context);
    }
}

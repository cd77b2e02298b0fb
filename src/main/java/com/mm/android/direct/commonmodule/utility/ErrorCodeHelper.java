/*
 * Both methods forward to ErrorCodeMapper: one for the text, one for its string resource id.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

import com.mm.android.mobilecommon.error.ErrorCodeMapper;

/**
 * The error texts under the name the push screens use.
 */
public class ErrorCodeHelper {

    public static String getErrorMessage(int errorCode, Context context) {
        return ErrorCodeMapper.getErrorMessage(errorCode, context);
    }

    /**
     * The context is unused; the id comes from the error code alone.
     */
    public static int getErrorMsgId(int errorCode, Context context) {
        return ErrorCodeMapper.getErrorStringId(errorCode);
    }
}

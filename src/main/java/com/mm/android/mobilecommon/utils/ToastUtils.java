/*
 * Looks up the message for an error code through ErrorCodeMapper and shows it as a short toast; a
 * null context shows nothing.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.widget.Toast;

import com.mm.android.mobilecommon.error.ErrorCodeMapper;

/**
 * Shows the text of an error code.
 */
public class ToastUtils {

    public static void showToast(Context context, int errorCode) {
        if (context != null) {
            Toast.makeText(context, ErrorCodeMapper.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
        }
    }
}

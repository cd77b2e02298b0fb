/*
 * isRepushDone is the negation of PreferenceHelper's show flag. startRepush only calls
 * disableRePush and pushes nothing itself.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

/**
 * The one-time prompt to push the alarm settings to the devices again.
 */
public class RepushUtils {

    public static boolean isRepushDone(Context context) {
        return !PreferenceHelper.shouldShowRePush(context);
    }

    public static void startRepush(Context context) {
        PreferenceHelper.disableRePush(context);
    }
}

/*
 * Logs the cloud account out by clearing CloudManager's saved session; logout does not read its
 * context argument.
 */
package com.mm.android.direct.cloud.account;

import android.app.Activity;
import android.content.Context;

import com.mm.android.direct.cloud.CloudManager;

/**
 * Ends the cloud account's session on this phone (the local data of the account is removed by
 * the callers before).
 */
public class CloudAccountHelper {

    public static void logout(Context context) {
        CloudManager.getInstance().clearSession();
    }

    /** The cloud refused the session: tells the user and logs the account out. */
    public static void handleTokenInvalid(Activity activity, String message, int duration) {
        // The toast is shown through the other CloudAccountHelper before the session is cleared.
        com.mm.android.direct.cloud.helper.CloudAccountHelper.showToast(activity, message, duration);
        logout(activity);
    }
}

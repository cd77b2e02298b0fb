/*
 * Shows toasts and passes logout on to the account package's helper; it keeps no state of its own.
 */
package com.mm.android.direct.cloud.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * The cloud account helper as the cloud screens name it; logout is the one of
 * com.mm.android.direct.cloud.account.CloudAccountHelper.
 */
public class CloudAccountHelper {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void onLogout(Context context) {
        com.mm.android.direct.cloud.account.CloudAccountHelper.logout(context);
    }
}

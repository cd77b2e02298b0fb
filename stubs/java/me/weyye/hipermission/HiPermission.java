package me.weyye.hipermission;

/*
 * Stand-in: the HiPermission library is not served by Maven Central; this folder holds the members
 * the app calls, asking Android itself for the permission (through PermissionActivity).
 */

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks and requests one runtime permission. A permission already granted is answered at once;
 * otherwise PermissionActivity asks Android and hands the answer to the callback. A single
 * permission gets one answer (onGuarantee, onDeny or onClose), not onFinish as well.
 */
public class HiPermission {

    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (checkPermission(context, permission)) {
            if (callback != null) {
                callback.onGuarantee(permission, 0);
            }
            return;
        }
        PermissionActivity.pending = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSION, permission);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

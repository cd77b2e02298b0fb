/*
 * Has a single method, so it can be written as a lambda.
 */
package com.mm.android.mobilecommon.dmss.permission;

/**
 * Told when the asked permission is granted.
 */
public interface PermissionBaseCallback {
    void onGuarantee(String permission, int position);
}

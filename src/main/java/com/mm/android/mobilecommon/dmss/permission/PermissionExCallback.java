/*
 * Implementers must provide all four methods, so it cannot be written as a lambda.
 */
package com.mm.android.mobilecommon.dmss.permission;

/**
 * Also told when the request is closed, finished or denied.
 */
public interface PermissionExCallback extends PermissionBaseCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);
}

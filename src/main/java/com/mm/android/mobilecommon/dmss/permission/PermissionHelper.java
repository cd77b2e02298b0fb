/*
 * A holder that cannot be instantiated; its one method returns exactly what
 * Permissionser.getInstance() returns.
 */
package com.mm.android.mobilecommon.dmss.permission;

/**
 * The permission helper under the name the play screens use.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static Permissionser getInstance() {
        return Permissionser.getInstance();
    }
}

package me.weyye.hipermission;

/*
 * Stand-in: the HiPermission library is not served by Maven Central; this folder holds the members
 * the app calls, asking Android itself for the permission.
 */

/**
 * The answer to a permission request: onGuarantee or onDeny for the permission (a single
 * permission's request ends there); onClose when the request was closed without an answer.
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}

/*
 * Wraps permission checks and requests behind a lazily created singleton. hasPermission compares
 * the ContextCompat self-check with PERMISSION_GRANTED. requestPermission forwards a
 * single-permission HiPermission request and relays its results to the given callback. Every
 * callback type gets onGuarantee.
 */
package com.mm.android.mobilecommon.dmss.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class Permissionser {

    /**
     * With the holder idiom, INSTANCE is created when getInstance first loads this class, and the
     * JVM runs that initialisation once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final Permissionser INSTANCE = new Permissionser();
    }

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private Permissionser() {
    }

    public static Permissionser getInstance() {
        return Permissionser.SingletonHolder.INSTANCE;
    }

    public boolean hasPermission(Context context,String permission){
        return ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
    }

    // Only callbacks extending PermissionExCallback receive close, finish and deny events
    public void requestPermission(final Context context, String permission, final PermissionBaseCallback callback){
        HiPermission.create(context).checkSinglePermission(permission, new PermissionCallback() {
            @Override
            public void onClose() {
                if(callback instanceof PermissionExCallback){
                    ((PermissionExCallback)callback).onClose();
                }
            }

            @Override
            public void onFinish() {
                if(callback instanceof PermissionExCallback){
                    ((PermissionExCallback)callback).onFinish();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                if(callback instanceof  PermissionExCallback){
                    ((PermissionExCallback)callback).onDeny(permission,position);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // onGuarantee is called without a type or null check, so a null callback throws a
                // NullPointerException here. The other branches skip null, because instanceof is
                // false for it.
                callback.onGuarantee(permission,position);
            }
        });
    }
}

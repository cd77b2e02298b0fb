package me.weyye.hipermission;

/*
 * Stand-in: the HiPermission library is not served by Maven Central; this screen asks Android for
 * one permission and hands the answer to the waiting callback.
 */

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A screen with no view of its own that asks Android for the permission in its intent.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSION = "permission";
    static PermissionCallback pending;

    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (permission == null) {
            answer(null);
            return;
        }
        requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        answer(grantResults.length > 0 ? grantResults[0] == PackageManager.PERMISSION_GRANTED : null);
    }

    private void answer(Boolean granted) {
        PermissionCallback callback = pending;
        pending = null;
        if (callback != null) {
            if (granted == null) {
                callback.onClose();
            } else {
                if (granted) {
                    callback.onGuarantee(permission, 0);
                } else {
                    callback.onDeny(permission, 0);
                }
            }
        }
        finish();
    }
}

/*
 * Opens the add-device activity through ARouter and passes the add way as the "addWay" int extra.
 * For add way 100 without the camera permission, it first shows a dialog whose message puts the
 * app_name manifest meta-data into a camera-permission tip. The dialog's positive button requests
 * the camera permission. The page then opens whether that request is granted or denied, with a
 * toast shown on denial. Other add ways, and way 100 with the camera already granted, navigate at
 * once.
 */
package com.mm.android.deviceaddbase.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import app.common.core.R;
import app.common.core.service.provider.IDeviceAddProvider;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * The empty init means this provider keeps no state, so each startAddDevice call stands alone.
 */
public class DeviceAddProvider implements IDeviceAddProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startAddDevice(final Context context, final int addWay) {
        // Add way 100 needs the camera permission before the add-device page is opened
        if (addWay == 100) {
            final String message;
            // This only checks the permission; the request is made later, from the dialog's
            // positive button.
            if (!HiPermission.checkPermission(context, "android.permission.CAMERA")) {
                // Starts as an empty string so the format below still has a value for its
                // placeholder if the package lookup throws.
                String temp = "";
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    temp = appInfo.metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The message is built before the dialog exists because the dialog's message is a
                // fixed string, not a resource.
                message = String.format(context.getString(R.string.permission_camera_tips), temp);
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // The permission request starts only when the user taps the positive
                        // button.
                        HiPermission.create(context).checkSinglePermission("android.permission.CAMERA", new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                // A denial still opens the add-device page after the warning
                                // toast, so the flow goes on without the camera.
                                Toast.makeText(context, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                Postcard postcard = ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity");
                                postcard.withInt("addWay", addWay);
                                postcard.navigation();
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                // Once the permission is granted, the page opens with the same
                                // addWay value as the other branches.
                                Postcard postcard = ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity");
                                postcard.withInt("addWay", addWay);
                                postcard.navigation();
                            }
                        });
                    }
                });
                builder.show();
            } else {
                // The camera is already granted, so the dialog and the request are skipped.
                Postcard postcard = ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity");
                postcard.withInt("addWay", addWay);
                postcard.navigation();
            }
        } else {
            // Any add way other than 100 navigates with no permission check.
            Postcard postcard = ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity");
            postcard.withInt("addWay", addWay);
            postcard.navigation();
        }

    }
}

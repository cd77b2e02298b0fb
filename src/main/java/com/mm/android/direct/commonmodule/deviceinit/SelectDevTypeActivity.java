/*
 * Offers three ways to connect a device: wired, Wi-Fi and soft AP, the last shown only when
 * launched with "fromAlarmBox" or "fromDoor". Each choice opens WifiCaptureActivity with a flag
 * bundle: "isWifi" false for wired, "isWifi" true for Wi-Fi, or "isAP" true plus "fromDoor" for
 * soft AP, and "fromAlarmBox" is always forwarded. The next screen reads these flags through the
 * scan or manual-entry step to choose its path. Before opening the capture screen, each option
 * checks camera permission; if it is missing, an explanation dialog is shown and the permission is
 * requested. The capture screen opens whether the request is granted or denied.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SelectDevTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_init_type);
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView titleCenter = (TextView)findViewById(R.id.title_center);
        ImageView leftImg = (ImageView)findViewById(R.id.title_left_image);
        ((ImageView)findViewById(R.id.title_right_image)).setVisibility(View.INVISIBLE);
        titleCenter.setText(getResources().getString(R.string.device_connection_type));
        leftImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDevTypeActivity.this.finish();
            }
        });

        // The soft-AP row is shown only for alarm box or door set-up; in any other case it is
        // removed from the layout (GONE), so its click listener below cannot be reached.
        if (getIntent().getBooleanExtra("fromAlarmBox",false) || getIntent().getBooleanExtra("fromDoor",false)){
            findViewById(R.id.device_init_type_ap_layout).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.device_init_type_ap_layout).setVisibility(View.GONE);
        }

        // Wired option: "isWifi" is false and "isAP" is not set, so EditActivity later runs the
        // local NetSDK search.
        findViewById(R.id.device_init_type_wired_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera permission is already held, no dialog appears and the else branch
                // opens the capture screen at once.
                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)){
                    //相机权限
                    String name = "";
                    try {
                        // The app name is read from the manifest meta-data "app_name" to fill the
                        // dialog text; if the package lookup throws, it stays an empty string.
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        name = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // The permission tip string is a format pattern with the app name substituted
                    // into it.
                    String message = String.format(getString(R.string.permission_camera_tips), name);
                    new CommonAlertDialog.Builder(SelectDevTypeActivity.this).setMessage(message)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){

                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    // The system request is made only after the user taps the
                                    // dialog's positive button; closing the dialog another way
                                    // requests nothing and opens nothing.
                                    HiPermission.create(SelectDevTypeActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            // A denied camera permission still opens the capture
                                            // screen, where the serial can be typed through its
                                            // manual input button instead of scanned.
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isWifi", false);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            // Granted permission opens the same screen with the
                                            // same bundle as the deny path.
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isWifi", false);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                }
                            }).show();
                }else {
                    // The permission is already held: the same wired bundle is built and the
                    // capture screen opens without a dialog.
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isWifi", false);
                    bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Wi-Fi option: same permission flow as wired, but "isWifi" is true, so EditActivity later
        // goes to smart config.
        findViewById(R.id.device_init_type_wifi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)){
                    //相机权限
                    String name = "";
                    try {
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        name = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    String message = String.format(getString(R.string.permission_camera_tips), name);
                    new CommonAlertDialog.Builder(SelectDevTypeActivity.this).setMessage(message)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){

                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(SelectDevTypeActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            // A denied permission still opens the capture screen,
                                            // this time with "isWifi" true.
                                            bundle.putBoolean("isWifi", true);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            // Granted permission: same Wi-Fi bundle as the deny
                                            // path.
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isWifi", true);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                }
                            }).show();
                }else {
                    // The permission is already held, so the Wi-Fi bundle is sent straight away.
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isWifi", true);
                    bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Soft-AP option: sends "isAP" true and no "isWifi", so EditActivity takes the soft-AP
        // branch, which checks "isAP" before "isWifi".
        findViewById(R.id.device_init_type_ap_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)){
                    //相机权限
                    String name = "";
                    try {
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        name = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    String message = String.format(getString(R.string.permission_camera_tips), name);
                    new CommonAlertDialog.Builder(SelectDevTypeActivity.this).setMessage(message)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){

                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(SelectDevTypeActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            // A denied permission still opens the capture screen
                                            // with the soft-AP flags.
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isAP", true);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            // "fromDoor" is forwarded only on this path; the wired
                                            // and Wi-Fi bundles do not carry it.
                                            bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            // Granted permission: same soft-AP bundle as the deny
                                            // path.
                                            Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isAP", true);
                                            bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                                            bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                }
                            }).show();
                }else {
                    // The permission is already held: the soft-AP bundle is sent without a dialog.
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAP", true);
                    bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                    bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 40004){
            setResult(40004);
            this.finish();
        }
    }
}

/*
 * Screen offering the ways to add an alarm box: device initialisation, manual P2P entry, smart
 * config through a camera capture screen, QR scan and soft AP configuration. Every option's click
 * lands in onClick, which starts the matching activity. The camera-based flows check the camera
 * permission first. The detail, smart config and scan screens are started for a result.
 * onActivityResult closes this screen and forwards the outcome to its own caller when one of them
 * reports success.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.deviceinit.SelectDevTypeActivity;
import com.mm.android.direct.commonmodule.devicesoftap.DeviceSoftAPActivity;
import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddAlarmBoxActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_add_new);
        setupViews();
    }

    /**
     * Wires the title bar and the four option rows to this activity's onClick, then offers the
     * first-time tip dialog.
     */
    private void setupViews() {
        setupTitleBar();

        findViewById(R.id.alarmbox_type_init).setOnClickListener(this);
        findViewById(R.id.alarmbox_type_p2p).setOnClickListener(this);
        findViewById(R.id.alarmbox_type_smart_config).setOnClickListener(this);
        findViewById(R.id.alarmbox_type_soft_ap_config).setOnClickListener(this);
        showInitTipsDialog();
    }

    private void setupTitleBar() {
        ImageView leftImage = (ImageView)findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        TextView title_center = (TextView)findViewById(R.id.title_center);
        title_center.setText(R.string.dev_add_device);
    }



    /**
     * Shown on every creation while the stored first-tip flag is still set. The confirm button
     * only dismisses, so the tip returns next time. The cancel button also clears the flag, so the
     * tip does not appear again.
     */
    private void showInitTipsDialog() {
        if(PreferenceHelper.isFirstAddDeviceInitTip(this)){
            new CommonAlertDialog.Builder(AddAlarmBoxActivity.this).setMessage(R.string.add_devices_tips)
                    .setConfirmButton(R.string.add_device_init_ever_tip, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelButton(R.string.add_device_init_never_tip, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            PreferenceHelper.setFirstAddDeviceInitTip(AddAlarmBoxActivity.this,false);
                        }
                    }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_image:
                startQrScan();
                break;
            case R.id.alarmbox_type_init:
                // Started without a result, so nothing the device-type flow returns reaches
                // onActivityResult here. The extra marks the launch as coming from the alarm box
                // flow.
                startActivity(new Intent(this, SelectDevTypeActivity.class).putExtra("fromAlarmBox", true));
                break;
            case R.id.alarmbox_type_p2p:
                openDetail(0);
                break;
            case R.id.alarmbox_type_smart_config:
                // With camera access already granted, the capture screen opens at once. Otherwise
                // an explanation dialog is shown first, and the system request is made only after
                // the user confirms it.
                if (HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(this, SmartCaptureActivity.class);
                    intent.putExtra("from", "alarm");
                    startActivityForResult(intent, INTENT_REQ_SMART_CONFIG);
                } else {
                    // If the package lookup fails, the name stays empty and the tip text is still
                    // formatted with it.
                    String app_name = "";
                    try {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        app_name = applicationInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // The permission tip string takes the app name as its single format argument.
                    String title = String.format(getString(R.string.permission_camera_tips), app_name);

                    new CommonAlertDialog.Builder(this).setMessage(title).setConfirmButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            HiPermission.create(AddAlarmBoxActivity.this).checkSinglePermission( Manifest.permission.CAMERA, new PermissionCallback() {

                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                // The capture screen is opened on denial as well as on grant, so
                                // this flow continues past the prompt in both cases.
                                @Override
                                public void onDeny(String permission, int position) {
                                    Intent intent = new Intent(AddAlarmBoxActivity.this, SmartCaptureActivity.class);
                                    intent.putExtra("from", "alarm");
                                    startActivityForResult(intent, INTENT_REQ_SMART_CONFIG);
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {

                                    Intent intent = new Intent(AddAlarmBoxActivity.this, SmartCaptureActivity.class);
                                    intent.putExtra("from", "alarm");
                                    startActivityForResult(intent, INTENT_REQ_SMART_CONFIG);
                                }
                            });
                        }
                    }).show();
                }
                break;
            case R.id.alarmbox_type_soft_ap_config:
                openSoftApConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen to create a new entry. devType is passed as "type" (0 for the P2P
     * option) together with action 1. The result comes back under INTENT_REQ_DEV_DETAIL.
     */
    private void openDetail(int devType) {
        Intent intent = new Intent(this, AlarmBoxDetailActivity.class);
        intent.putExtra("type", devType);
        intent.putExtra("action", 1);
        startActivityForResult(intent, INTENT_REQ_DEV_DETAIL);
    }

    /**
     * Same permission pattern as the smart config option, except that a denial ends the flow: only
     * onGuarantee starts the scanner.
     */
    private void startQrScan() {
        if (HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            // Both launch paths send the same scanModuleType 2 and type "deviceScan" pair to the
            // capture screen, so a change here must be mirrored below.
            intent.putExtra("scanModuleType", 2);
            intent.putExtra("type", "deviceScan");

            startActivityForResult(intent, INTENT_REQ_SCAN);
        } else {
            String app_name = "";
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                app_name = applicationInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
            String title = String.format(getString(R.string.permission_camera_tips), app_name);

            new CommonAlertDialog.Builder(this).setMessage(title).setConfirmButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    HiPermission.create(AddAlarmBoxActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        // Nothing happens on denial, leaving the user on this screen.
                        @Override
                        public void onDeny(String permission, int position) {

                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Intent intent = new Intent();
                            intent.setClass(AddAlarmBoxActivity.this, CaptureActivity.class);
                            intent.putExtra("scanModuleType", 2);
                            intent.putExtra("type", "deviceScan");

                            startActivityForResult(intent, INTENT_REQ_SCAN);
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Starts the soft AP flow with module "ALARM" and no result expected, so its outcome never
     * closes this screen.
     */
    private void openSoftApConfig() {
        Intent intent = new Intent();
        intent.putExtra("module", "ALARM");
        intent.setClass(this, DeviceSoftAPActivity.class);
        startActivity(intent);
    }

    /**
     * Request codes shared between the launches above and onActivityResult. Changing one without
     * the other stops that result from being recognised.
     */
    private static final int INTENT_REQ_DEV_DETAIL = 8;
    private static final int INTENT_REQ_SMART_CONFIG = 21;
    private static final int INTENT_REQ_SCAN = 121;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: a device was added, pass its data back to the caller
        if ((requestCode == INTENT_REQ_DEV_DETAIL || requestCode == INTENT_REQ_SMART_CONFIG)
                && resultCode == 101) {
            // The added device's data is handed to the caller unchanged, along with the 101 code.
            setResult(101, data);
            finish();
        } else if (requestCode == INTENT_REQ_SCAN && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }

        // Applies to every request code: any child that returns RESULT_OK makes this screen finish
        // with RESULT_OK and no data. That includes the scan result already handled just above.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}

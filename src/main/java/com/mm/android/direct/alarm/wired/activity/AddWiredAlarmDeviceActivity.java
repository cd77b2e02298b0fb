/*
 * Entry screen for adding a wired alarm box, with two routes: a device-type row that opens
 * AlarmBoxDetailActivity, and a title-bar icon that opens the scanner in CaptureActivity after a
 * camera permission check. Both children are started for a result. onActivityResult closes this
 * screen with RESULT_OK when a child reports success, or opens AlarmActivity for a box id when a
 * child returns code 101.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddWiredAlarmDeviceActivity extends BaseActivity implements OnClickListener{

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_add_wired_device);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        findViewById(R.id.alarmbox_type_p2p).setOnClickListener(this);
    }

    private void setupTitleBar() {
        ImageView backImage = (ImageView) findViewById(R.id.title_left_image);  
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        ImageView rightImage = (ImageView)findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_center);
        titleTextView.setText(R.string.dev_add_device);
    }

    /**
     * onResume and onDestroy only call through to the superclass.
     */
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
        // One listener handles the back icon, the scan icon and the device-type row, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_image:
                startCaptureWithPermission();
                break;
            case R.id.alarmbox_type_p2p:
                openDetail(3);
                break;
            default:
                break;
        }
    }

    private void openDetail(int type){
        // The extras type 0 and action 1 are fixed and go with the chosen deviceType. Request code
        // 8 is never tested in onActivityResult, which reacts to this child only through its
        // result code.
        Intent intent = new Intent(AddWiredAlarmDeviceActivity.this, AlarmBoxDetailActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("action", 1);
        intent.putExtra("deviceType", type);
        startActivityForResult(intent, 8);
    }

    /**
     * Without camera permission, a dialog built from permission_camera_tips and the app name comes
     * first, and HiPermission asks only after its positive button is tapped; with permission, the
     * scanner opens directly. Every path that opens the scanner uses the same intent:
     * scanModuleType 2, type "deviceScan", request code 121.
     */
    private void startCaptureWithPermission(){
        boolean isAllow = HiPermission.checkPermission(this, android.Manifest.permission.CAMERA);
        if (!isAllow){
            // The app name is read from the manifest meta-data key "app_name"; if the package
            // lookup throws, the message is formatted with an empty name.
            String appName = "";
            try {
                ApplicationInfo appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                appName = appInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
            String format = String.format(getString(R.string.permission_camera_tips), appName);

            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(AddWiredAlarmDeviceActivity.this);
            builder.setMessage(format).setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    // The scanner is opened from onDeny as well as from onGuarantee, so a refusal
                    // still leads to CaptureActivity; onClose and onFinish do nothing.
                    HiPermission.create(AddWiredAlarmDeviceActivity.this).checkSinglePermission(android.Manifest.permission.CAMERA, new PermissionCallback() {

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Intent intent = new Intent();
                            intent.setClass(AddWiredAlarmDeviceActivity.this,CaptureActivity.class);
                            intent.putExtra("scanModuleType", 2);
                            intent.putExtra("type", "deviceScan");
                            startActivityForResult(intent, 121);
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Intent intent = new Intent();
                            intent.setClass(AddWiredAlarmDeviceActivity.this,CaptureActivity.class);
                            intent.putExtra("scanModuleType", 2);
                            intent.putExtra("type", "deviceScan");
                            startActivityForResult(intent, 121);
                        }
                    });
                }
            }).show();

        }else {
            Intent intent = new Intent();
            intent.setClass(AddWiredAlarmDeviceActivity.this,CaptureActivity.class);
            intent.putExtra("scanModuleType", 2);
            intent.putExtra("type", "deviceScan");
            startActivityForResult(intent, 121);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The next block also matches any RESULT_OK, this one included, so a successful scan sets
        // the same result a second time; either way the caller gets RESULT_OK and this screen
        // closes.
        if(requestCode==121 && resultCode==RESULT_OK){
            setResult(resultCode);
            finish();
        }
        // Any child returning RESULT_OK, whatever the request code, ends this screen with
        // RESULT_OK.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
        // Result code 101 opens AlarmActivity in a new task with the child's deviceId as box_id,
        // or -1 if that extra is absent; data must be non-null here, and this screen stays open.
        if(resultCode==101){
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("box_id", data.getIntExtra("deviceId", -1));
            intent.putExtras(bundle);
            intent.setClass(AddWiredAlarmDeviceActivity.this, AlarmActivity.class);
            startActivity(intent);
        }
    }

}

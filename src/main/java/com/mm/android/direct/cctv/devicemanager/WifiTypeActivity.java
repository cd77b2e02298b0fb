/*
 * Add-device screen for the Wi-Fi path, with two entries. One opens the Wi-Fi configuration flow
 * in SmartCaptureActivity after a camera permission check through HiPermission. The other opens
 * DeviceDetailActivity directly with deviceType 0 and flag true. When either child returns result
 * code 101 or RESULT_OK, that result is passed on to this screen's caller and this screen closes.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class WifiTypeActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_wifi_layout);
        initTitleBar();
        initButtons();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves this screen open so the user can choose
        // again.
        if(resultCode == 101){
            Intent result = new Intent();
        	// Copies every extra of the child's result Intent so the caller gets what the child
        	// returned.
        	result.putExtras(data);
        	setResult(101,result);
        	finish();
        }else if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void initTitleBar(){
        ImageView leftBtn = (ImageView)findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(this);
        ImageView rightBtn = (ImageView)findViewById(R.id.title_right_image);
        rightBtn.setVisibility(View.INVISIBLE);
        TextView centerText = (TextView)findViewById(R.id.title_center);
        centerText.setText(getResources().getString(R.string.dev_add_device));
    }
    
    private void initButtons(){
        findViewById(R.id.wifi_config).setOnClickListener(this);
        findViewById(R.id.add_device).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch(v.getId()){
        case R.id.title_left_image:
            finish();
            break;
            case R.id.wifi_config:

                // Without camera permission, explain first and then request it
                if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {

                    // The app name comes from the manifest meta-data key "app_name" and fills the
                    // permission tip; if the package lookup fails it stays empty.
                    String appName = "";
                    try {
                        appName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    String tips = String.format(getString(R.string.permission_camera_tips), appName);

                    // Confirming the dialog starts the runtime request for CAMERA; the capture
                    // screen opens only when that request reports back.
                    new CommonAlertDialog.Builder(this).setMessage(tips).setConfirmButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            HiPermission.create(WifiTypeActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onDeny(String permisson, int position) {

                                    // A denial opens the capture screen with the same extras and
                                    // request code as a grant. The close and finish callbacks do
                                    // nothing.
                                    Intent intent = new Intent(WifiTypeActivity.this, SmartCaptureActivity.class);
                                    intent.putExtra("from", "cctv");
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onGuarantee(String permisson, int position) {

                                    Intent intent = new Intent(WifiTypeActivity.this, SmartCaptureActivity.class);
                                    intent.putExtra("from", "cctv");
                                    startActivityForResult(intent, 1);
                                }
                            });
                        }
                    }).show();
                    // Returns so the direct launch below does not run while the dialog is showing.
                    return;

                }


                // Permission is already held, so the capture screen opens at once with "from" set
                // to "cctv" and request code 1.
                intent = new Intent(this, SmartCaptureActivity.class);
                intent.putExtra("from", "cctv");
                startActivityForResult(intent, 1);
                break;
            case R.id.add_device:
                // Direct add: deviceType 0 and flag true go to DeviceDetailActivity together with
                // the extras added by startDeviceDetail.
                intent.putExtra("deviceType", 0 );
                intent.putExtra("flag", true );
                startDeviceDetail(intent);
                break;
        }
    }
    
    /**
     * Shared launcher: marks the Intent with type "add", targets DeviceDetailActivity and starts
     * it with request code 0 and a slide transition. Its result returns through onActivityResult.
     */
    private void startDeviceDetail(Intent intent){
    	intent.putExtra("type", "add");
	    intent.setClass(WifiTypeActivity.this, DeviceDetailActivity.class);
	    startActivityForResult(intent,0);
	    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}

/*
 * Shows the ways to add a device, routes each tap to the matching add screen, then reports the
 * outcome to its own caller. getViewElement reads the DDNS login state from the "dss_config"
 * preferences into mAutoLogin and mIsLogin, wires every entry to onClick, and shows a tip dialog
 * on each creation. onClick starts a child activity for each view id, each with its own request
 * code and extras. onActivityResult turns a RESULT_OK or 101 from any child into this activity's
 * own result and closes it. Back, from the key or the title button, goes through exit and reports
 * RESULT_CANCELED.
 */
package com.mm.android.direct.devicemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.android.direct.cctv.devicemanager.WifiTypeActivity;
import com.mm.android.direct.cctv.devicemanager.WiredTypeActivity;
import com.mm.android.direct.commonmodule.deviceinit.SelectDevTypeActivity;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.buss.device.DeviceModule;
import com.mm.logic.R;

import java.util.List;

public class DeviceTypeActivity extends BaseActivity implements
        View.OnClickListener {
	
	/**
	 * Request code for the DDNS manager screen. onActivityResult does not single it out and reacts
	 * only to the result code.
	 */
	private static final int REQUEST_LOGIN_DDNS = 102;
    
    /**
     * Both flags are read from preferences in getViewElement and used again in onClick to decide
     * whether the DDNS screens get the "accountManger" extra.
     */
    private boolean mAutoLogin;
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_list_layout);
        getViewElement();

    }

    private void getViewElement() {
        initTitle();

        TextView ddnsName = (TextView) findViewById(R.id.device_import_DDNSName);
        SharedPreferences mPref = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        mAutoLogin = mPref.getBoolean("ddnsAutoLogin", false);
        // A missing "ddnsLogined" value counts as logged in, while a missing "ddnsAutoLogin"
        // counts as off.
        mIsLogin = mPref.getBoolean("ddnsLogined", true);
        String name = mPref.getString("ddnsName", "");
        // The saved DDNS name is shown only when it is not blank and the user is either logged in
        // or set to log in automatically. For example, the name "home" with both flags false stays
        // hidden.
        if (name.trim().length() == 0 || (!mIsLogin && !mAutoLogin))
        {
        	ddnsName.setVisibility(View.GONE);
        }
        else
        {
        	ddnsName.setVisibility(View.VISIBLE);
        	ddnsName.setText(name);
        }
        
        findViewById(R.id.device_type_init).setOnClickListener(this);
        findViewById(R.id.device_type_p2p).setOnClickListener(this);
        findViewById(R.id.device_type_quick_ddns).setOnClickListener(this);
        View dahuaDdns = findViewById(R.id.device_type_dahua_ddns);
        dahuaDdns.setOnClickListener(this);
        findViewById(R.id.device_type_ip).setOnClickListener(this);
        findViewById(R.id.device_type_smart_config).setOnClickListener(this);
        findViewById(R.id.device_type_import_cloud).setOnClickListener(this);

        // When this OEM setting is the exact text "true", the DDNS entry that sends deviceType 2
        // is hidden; its click listener is still set above.
        if (OEMConfig.instance().getIsOSVersion().equals("true")) {
            dahuaDdns.setVisibility(View.GONE);
        }

        final View wifi = findViewById(R.id.wifi_device);
        final View wired = this.findViewById(R.id.wired_device);
        final View ddns = findViewById(R.id.ddns_device);
        final View initNewDevice = findViewById(R.id.init_device);
        wifi.setOnClickListener(this);
        wired.setOnClickListener(this);
        ddns.setOnClickListener(this);
        initNewDevice.setOnClickListener(this);
        
        // Runs on every onCreate, so the tip returns whenever the activity is recreated. It is not
        // cancelable and closes only through its button.
        showTipDialog();
    }
    
	private void showTipDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.add_devices_tips)
				.setNegativeButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
	}

    private void initTitle() {
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(this);

        ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.devicemanager_scanning_selector);
        rightBtn.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.dev_add_device);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Any child returning RESULT_OK ends this screen with RESULT_OK too. Only the scan request
        // 121 adds data; the other requests return an empty Intent.
        if(resultCode == RESULT_OK) {
        	Intent returnData = new Intent();
        	if (requestCode == 121) {
        		String result = data.getExtras().getString("result");
                // The scanned text is parsed into a channel list. When the list has entries, the
                // caller gets "DeviceScan" true and "DeviceScanNum" as the count, so three
                // channels give 3.
                List<Integer> channelList = DeviceModule.instance().parseQRResult(result, 0);
                if (!channelList.isEmpty()) {
                	returnData.putExtra("DeviceScan", true);
                	returnData.putExtra("DeviceScanNum", channelList.size());
    			}
        	}
            setResult(resultCode, returnData);
            finish();
        } else if (resultCode == 101){
			Intent backData = new Intent();
			backData.putExtras(data);
			setResult(101, backData);
			finish();
		}
        // Other result codes, such as RESULT_CANCELED, keep this screen open.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so the screen closes with the same result and animation as the
            // title back button.
            exit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();        
        switch (id) {
            case R.id.title_left_image:
                exit();
                break;
            case R.id.title_right_image:
                goToScanDevices(intent);
                break;
            case R.id.wifi_device:
            	startActivityForResult(new Intent(this,WifiTypeActivity.class),88);
                break;
            case R.id.wired_device:
            	startActivityForResult(new Intent(this,WiredTypeActivity.class),88);
            	break;
            // For this entry and for the cloud import entry, the DDNS manager gets "accountManger"
            // true only when the user is logged in or on automatic login.
            case R.id.ddns_device:
            	if (mAutoLogin || mIsLogin)
            	{
            		intent.putExtra("accountManger", true);
            	}
            	intent.setClass(this, DDNSManagerActivity.class);
            	startActivityForResult(intent, REQUEST_LOGIN_DDNS);
                break;
        	case R.id.init_device:
        		startActivity(new Intent(this, SelectDevTypeActivity.class));
        		break;
        	// Opens the same screen as init_device above.
        	case R.id.device_type_init:
        		startActivity(new Intent(this, SelectDevTypeActivity.class));
        		break;
        	case R.id.device_type_p2p:
        		// The manual entries differ only in their "deviceType" code: p2p 0, quick DDNS 1,
        		// the optional DDNS entry 2, IP 3, smart config 5.
        		intent.putExtra("deviceType", 0);
        		goToDeviceDetail(intent);
        		break;
        	case R.id.device_type_quick_ddns:
        		intent.putExtra("deviceType", 1);
        		goToDeviceDetail(intent);
        		break;
        	case R.id.device_type_dahua_ddns:
        		intent.putExtra("deviceType", 2);
        		goToDeviceDetail(intent);
        		break;
        	case R.id.device_type_ip:
        		intent.putExtra("deviceType", 3);
        		goToDeviceDetail(intent);
        		break;
        	case R.id.device_type_smart_config:
        		intent.putExtra("deviceType", 5);
        		goToDeviceDetail(intent);
        		break;
        	case R.id.device_type_import_cloud:
        		if (mAutoLogin || mIsLogin)
            	{
            		intent.putExtra("accountManger", true);
            	}
            	intent.setClass(this, DDNSManagerActivity.class);
            	startActivityForResult(intent, REQUEST_LOGIN_DDNS);
            	break;
            default:
                break;
        }
    }
    
    private void goToDeviceDetail(Intent intent) {
    	//手动添加
        intent.putExtra("type", "add");
        intent.setClass(this, DeviceDetailActivity.class);
        // Request code 0 has no branch of its own, so a RESULT_OK from the detail screen closes
        // this one with an empty result.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.activity_right,
                R.anim.activity_left);
	}
    
    private void goToScanDevices(Intent intent) {
        intent.setClass(this, CaptureActivity.class);
        intent.putExtra("type", "deviceScan");
        // Request 121 is the one onActivityResult parses as a QR result.
        intent.putExtra("scanModuleType", 0);
        this.startActivityForResult(intent, 121);
    }

    private void exit() {
        // The back animations mirror the forward ones used in goToDeviceDetail.
        setResult(RESULT_CANCELED);
        this.finish();
        overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
    }
}

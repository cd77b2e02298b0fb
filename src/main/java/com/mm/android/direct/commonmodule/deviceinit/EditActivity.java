/*
 * Collects a device serial number, checked to have at least 8 characters, then sends the user down
 * one of three set-up paths chosen by the launching extras. Soft-AP mode forwards to
 * DeviceSoftAPActivity, Wi-Fi mode to SmartConfigActivity, and wired mode runs a local NetSDK
 * device search. The wired search is a one-second loop driven by posting this Runnable to the
 * handler. The SDK invokes this object as the search callback for each device reported; it matches
 * the serial and reports back through handler messages 1 to 3. Every message first stops the
 * search, so one outcome ends the loop.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.devicesoftap.DeviceSoftAPActivity;
import com.mm.android.direct.commonmodule.smartconfig.SmartConfigActivity;
import com.mm.android.direct.commonmodule.utility.CommonTextUtils;
import com.mm.android.direct.deviceinit.DeviceInitActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.logic.utility.CommonUtils2;
import com.mm.logic.utility.NetworkUtil;

import java.io.UnsupportedEncodingException;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class EditActivity extends BaseActivity implements CB_fSearchDevicesCB, Runnable {

    private ClearPasswordEditText snInput;
    /**
     * Number of one-second search ticks done so far; reset to 0 when a search starts and compared
     * against 60 for the timeout.
     */
    private int searchTicks;
    /**
     * Set by the first device whose serial matches, so later callbacks for the same or other
     * devices are ignored until the next search resets it.
     */
    private boolean found;
    /**
     * Matching device's network info, stored before message 1 is sent so the handler can pass it
     * to DeviceInitActivity.
     */
    private DEVICE_NET_INFO_EX foundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_init_sn_edit);
        TextView titleCenter = (TextView)findViewById(R.id.title_center);
        ImageView leftImg = (ImageView)findViewById(R.id.title_left_image);
        titleCenter.setText(getResources().getString(R.string.device_sn));
        leftImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
        TextView nextbtn = (TextView)findViewById(R.id.enter_code_next);
        // Read with no default, so an absent "isAP" extra means false; the wired and Wi-Fi paths
        // rely on this because they never set it.
        final boolean isAp = this.getIntent().getExtras().getBoolean("isAP");
        if (isAp){
            findViewById(R.id.device_init_tag).setVisibility(View.INVISIBLE);
        }
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String devSN = getInputSn();
                // Checks run in order: empty input, then fewer than 8 characters, then no Wi-Fi
                // connection; the first failure shows a toast and stops, so nothing is launched.
                if (devSN.length() == 0){
                    EditActivity.this.showErrorToast(EditActivity.this.getResources().getString(R.string.dev_msg_sn_null), 0);
                    return;
                }
                if (devSN.length() < 8) {
                    EditActivity.this.showErrorToast(EditActivity.this.getResources().getString(R.string.device_sn_not_exist), 0);
                    return;
                }
                if (!NetworkUtil.isWifiConnected(EditActivity.this)){
                    EditActivity.this.showErrorToast(EditActivity.this.getResources().getString(R.string.smartconfig_msg_no_wifi), 0);
                    return;
                }
                // Defaults to false, so an intent without "isWifi" falls through to the wired
                // search branch below.
                final boolean isWifi = EditActivity.this.getIntent().getExtras().getBoolean("isWifi",false);
                if (isAp){
                    Intent searchIntent = new Intent(EditActivity.this, DeviceSoftAPActivity.class);
                    // The serial is written into this screen's own intent and all its extras are
                    // copied over, so the soft-AP screen also receives the original flags such as
                    // "fromAlarmBox" and "fromDoor".
                    EditActivity.this.getIntent().putExtra("result",devSN);
                    searchIntent.putExtras(EditActivity.this.getIntent());
                    startActivityForResult(searchIntent, 100);
                }else {
                    if (isWifi){
                        // Only on API level 27 (O_MR1) and above is fine location permission
                        // required before smart config; older versions go straight on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
                            if (!HiPermission.checkPermission(EditActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)){
                                //gps权限
                                String name = "";
                                try {
                                    // The app name comes from the manifest meta-data "app_name";
                                    // if the lookup throws, the name stays empty and the tip is
                                    // formatted with an empty string.
                                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                    name = appInfo.metaData.getString("app_name");
                                } catch (PackageManager.NameNotFoundException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                String gps = String.format(getString(R.string.permission_gps_tips), name);
                                new CommonAlertDialog.Builder(EditActivity.this).setMessage(gps)
                                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener(){

                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int which) {
                                                HiPermission.create(EditActivity.this).checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                                    @Override
                                                    public void onClose() {

                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }

                                                    @Override
                                                    public void onDeny(String permission, int position) {

                                                    }

                                                    // Only a granted permission continues to smart
                                                    // config; closing or denying leaves the user on this
                                                    // screen with no message.
                                                    @Override
                                                    public void onGuarantee(String permission, int position) {
                                                        Intent intent = new Intent(EditActivity.this, SmartConfigActivity.class);
                                                        intent.putExtra("devSN",devSN);
                                                        intent.putExtra("from", fromOf());
                                                        startActivityForResult(intent, 100);
                                                    }
                                                });
                                            }
                                        }).show();
                            }else {
                                Intent searchIntent = new Intent(EditActivity.this, SmartConfigActivity.class);
                                searchIntent.putExtra("devSN",devSN);
                                searchIntent.putExtra("from", fromOf());
                                startActivityForResult(searchIntent, 100);
                            }
                        }else {
                            Intent searchIntent = new Intent(EditActivity.this, SmartConfigActivity.class);
                            searchIntent.putExtra("devSN",devSN);
                            searchIntent.putExtra("from", fromOf());
                            startActivityForResult(searchIntent, 100);
                        }
                    }else {
                        // Resets the tick count and both flags before the first run() so a
                        // previous search's match or navigation state cannot end this one early.
                        EditActivity.this.showProgressDialog(EditActivity.this.getResources().getString(R.string.device_init_searching), false);
                        searchTicks = 0;
                        found = false;
                        navigating = false;
                        handler.post(EditActivity.this);
                    }
                }
            }
        });
        snInput = (ClearPasswordEditText)findViewById(R.id.enter_code);
        snInput.setNeedEye(false);
        String result = getIntent().getExtras().getString("result");
        if (result != null && result.length() > 0 && result.length() <= 30){
            snInput.setText(result);
            snInput.setSelection(result.length());
            snInput.setEnabled(false);
        }
    }
	
	/**
	 * Set once DeviceInitActivity is opened so any run() still pending does nothing; reset when a
	 * new wired search starts.
	 */
	private boolean navigating = false;
	/**
	 * Handle of the running NetSDK search, 0 when none is running; both run() and stopSearch()
	 * stop it before clearing it, so at most one search stays open.
	 */
	private long searchHandle = 0l;
    /**
     * Message 1 means a matching initialised device was found, 2 means the 60-tick timeout, 3
     * means the matched device failed the init-status check.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs before every case, so any outcome closes the progress dialog, removes queued
            // ticks and stops the SDK search.
            stopSearch();
            switch (msg.what){
                case 1: //open init
                    navigating = true;
                    Intent searchIntent = new Intent(EditActivity.this, DeviceInitActivity.class);
                    searchIntent.putExtra("devicNetInfo", foundInfo);
                    searchIntent.putExtra("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox",false));
                    startActivityForResult(searchIntent, 100);
                    break;
                case 2://timeout
                    EditActivity.this.showErrorToast(EditActivity.this.getResources().getString(R.string.device_init_search_failed), 0);
                    break;
                case 3://not init
                    EditActivity.this.showErrorToast(EditActivity.this.getResources().getString(R.string.device_init_not_init), 0);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 40004 from any screen started here is passed up and this screen finishes, so
        // the whole chain of set-up screens closes in turn.
        if (requestCode == 100 && resultCode == 40004){
            setResult(40004);
            this.finish();
        }
    }

    private String getInputSn() {
        // Upper-cased so that comparing it with the upper-cased device serial in invoke() ignores
        // letter case.
        return snInput.getText().toString().toUpperCase();
    }

    @Override
    public void run() {
        if (!this.navigating) {
            // The SDK search is stopped and restarted on ticks 0, 5, 10 and so on, so a fresh
            // search begins about every five seconds.
            if (searchTicks % 5 == 0){
                if (searchHandle != 0) {
                    INetSDK.StopSearchDevices(searchHandle);
                    searchHandle = 0;
                }
                searchHandle = INetSDK.StartSearchDevices(this);
            }
            // Ticks 0 to 59 each increment and re-post; on tick 60 (about 60 seconds) message 2 is
            // sent and nothing is re-posted.
            if (searchTicks == 60) //60s
            {
                handler.obtainMessage(2).sendToTarget();
            }
            else {
                searchTicks ++;
                handler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX info) {
        try {
            LogHelper.i("info", "mm=" + new String(info.szMac, "UTF-8").trim(), null);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (found) return;
        String sn = CommonUtils2.decodeCString(info.szSerialNo);
        // For example, typed "ab12cd34" becomes "AB12CD34" and matches a device serial "ab12CD34"
        // once that is upper-cased too.
        if (getInputSn().equals(sn.toUpperCase())) {
            found = true;
            byte[] bDeviceStatus = CommonTextUtils.byteToBits(info.byInitStatus);
            // byInitStatus is expanded to a bit array and only its last element is tested; any
            // value other than 1 sends message 3 instead of opening the init screen.
            if (bDeviceStatus[bDeviceStatus.length - 1] != 1) //not init
            {
                Message msg = handler.obtainMessage(3, (Byte)bDeviceStatus[bDeviceStatus.length - 1]);
                handler.sendMessage(msg);
            }
            else {
                foundInfo = info;
                handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    /**
     * Safe to call when no search is running, because the SDK stop call is made only when the
     * handle is non-zero.
     */
    private void stopSearch(){
        this.dismissProgressDialog();
        handler.removeCallbacks(this);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    /** Which details the device found opens (smart config's Step3Fragment): an alarm box's or a recorder's. */
    private String fromOf() {
        return getIntent().getBooleanExtra("fromAlarmBox", false) ? "alarm" : "cctv";
    }
}

/*
 * Add-device screen for wired devices with four entries. Each entry opens DeviceDetailActivity in
 * "add" mode with a different deviceType value from 0 to 3. One entry is hidden when
 * OEMMoudle.instance().getIsOSVersion() returns "true". As on the Wi-Fi screen, a child result of
 * 101 (with its extras) or RESULT_OK is passed to this screen's caller and this screen closes,
 * while other results keep it open.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class WiredTypeActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_wired_layout);
        initTitleBar();
        initButtons();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 101){
            Intent result = new Intent();
        	result.putExtras(data);
        	setResult(101,result);
        	finish();
        }else if(resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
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
        findViewById(R.id.device_type_p2p).setOnClickListener(this);
        findViewById(R.id.device_type_quick_ddns).setOnClickListener(this);
        // This entry is hidden only for the exact string "true" and shown for any other value. Its
        // click listener is set either way, but a GONE view cannot be tapped.
        View dahuaDdnsEntry = findViewById(R.id.device_type_dahua_ddns);
        dahuaDdnsEntry.setOnClickListener(this);
        String isOsVersion = OEMMoudle.instance().getIsOSVersion();
        if(isOsVersion.equals("true")){
            dahuaDdnsEntry.setVisibility(View.GONE);
        }else{
            dahuaDdnsEntry.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.device_type_ip).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Entries map to deviceType as follows: device_type_p2p is 0, device_type_quick_ddns is 1,
        // the conditionally hidden entry is 2 and device_type_ip is 3.
        switch(v.getId()){
        case R.id.title_left_image:
            finish();
            break;
        case R.id.device_type_p2p:
            intent.putExtra("deviceType",  0 );
        	startDeviceDetail(intent);
            
            break;
        case R.id.device_type_ip:
            intent.putExtra("deviceType", 3 );
        	startDeviceDetail(intent);
            
            break;
        case R.id.device_type_quick_ddns:
        	intent.putExtra("deviceType", 1 );
        	startDeviceDetail(intent);
            break;
        case R.id.device_type_dahua_ddns:
        	intent.putExtra("deviceType", 2 );
        	startDeviceDetail(intent);
            break;
        }
    }
    
    
    /**
     * Adds type "add", targets DeviceDetailActivity and starts it with request code 0 and a slide
     * transition. Its result returns through onActivityResult.
     */
    private void startDeviceDetail(Intent intent){
    	intent.putExtra("type", "add");
	    intent.setClass(WiredTypeActivity.this, DeviceDetailActivity.class);
	    startActivityForResult(intent,0);
	    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}

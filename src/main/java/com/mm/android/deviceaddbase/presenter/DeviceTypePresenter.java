/*
 * Classifies the device being added from the type string in the shared DeviceAddManager add-device
 * info, and logs in to it on a worker thread, reporting success or failure to the view on the main
 * thread. The login also queries the device type and can set the shared VTO flag that
 * checkDeviceType consults, so that branch only applies once a login has completed.
 * saveDeviceCredentials and buildDevice follow the same steps as DeviceLoginPresenter, except that
 * the device id comes from the database sequence.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.deviceaddbase.contract.DeviceLoginContract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.CommonUtils2;

import java.util.Locale;
import java.util.UUID;

public class DeviceTypePresenter<T extends DeviceLoginContract.DeviceLoginView, M extends DeviceAddManager> extends BasePresenter<T> implements DeviceLoginContract.Presenter {
	private M cache;
	
	public DeviceTypePresenter(T view) {
		super(view);
		cache = (M) new DeviceAddManager();
	}
	
	@Override
	public void showDeviceHelp(Context context) {
		DeviceAddHelper.showHelp(context);
	}

	@Override
	public void checkDeviceType() {
		String deviceType = DeviceAddManager.getAddDeviceInfo().getDeviceType();
		// The branches are tested in order and the first match wins, so a type matching both a C26
		// model and DS_MODEL is reported as "C26". The VTO flag is checked only after the three
		// model families but ahead of ALARMBOX and DS, and anything unmatched becomes "Other".
		if(deviceType.contains(DeviceAddManager.DB_MODEL_A)||deviceType.contains(DeviceAddManager.DB_MODEL_B)){
			viewRef.get().showDeviceType("DB");
		}else if(deviceType.contains(DeviceAddManager.L26_MODEL_A)||deviceType.contains(DeviceAddManager.L26_MODEL_B)){
			viewRef.get().showDeviceType("L26");
		}else if(deviceType.contains(DeviceAddManager.C26_MODEL_A)||deviceType.contains(DeviceAddManager.C26_MODEL_B)||deviceType.contains(DeviceAddManager.C26_MODEL_C)){
			viewRef.get().showDeviceType("C26");
		}else if(DeviceAddManager.getAddDeviceInfo().isVtoDevice()){
			viewRef.get().showDeviceType("VTO");
		}else if(deviceType.contains(DeviceAddManager.ALARMBOX_MODEL)){
			viewRef.get().showDeviceType("ALARMBOX");
		}else if(deviceType.contains(DeviceAddManager.DS_MODEL)){
			viewRef.get().showDeviceType("DS");
		}else{
			viewRef.get().showDeviceType("Other");
		}
	}

	@Override
	public void loginDevice() {
		viewRef.get().showLoading(R.string.common_msg_wait, false);
		
		new Thread(new Runnable(){
			@Override
    		public void run() {
				Device device = buildDevice();
				
    			LoginHandle login = LoginModule.getInstance().login(device);
    			
    			if(login.handle != 0){
    				StringBuffer deviceTypeString = new StringBuffer();
    				SDKDEV_VERSION_INFO dev_version = new SDKDEV_VERSION_INFO();
    				// query the device version info
    				if (INetSDK.QueryDevState(login.handle, 15, dev_version, 5000))
    				{
    					deviceTypeString.append(CommonUtils2.decodeCString(dev_version.szDevType));
    					
    					
    					String deviceType = deviceTypeString.toString();
    			        // A reported type containing "DB" or "DS" sets the shared VTO flag; it is
    			        // never cleared here, so it stays true for later steps.
    			        if(deviceType.contains("DB") || deviceType.contains("DS")){
    			        	DeviceAddManager.getAddDeviceInfo().setVtoDevice(true);
    			        }
    				}
    			}
    			// Only a success flag crosses to the main thread, so no error code reaches the
    			// view, which gets the general showLoginFailed instead.
    			final boolean failed = login.handle == 0;
    			new Handler(Looper.getMainLooper()).post(new Runnable(){
    				@Override
    				public void run() {
    					viewRef.get().hideLoading();
    					if(failed){
    						viewRef.get().showLoginFailed();
    					}else{
    						viewRef.get().navigateNext();
    					}
    				}
    			});
    		}
    	}).start();
	}

	@Override
	public void saveDeviceCredentials() {
		String psd = DeviceAddManager.getAddDeviceInfo().getPassword();
		// A null or empty password skips the store entirely.
		if(!TextUtils.isEmpty(psd)){
			cache.modifyDevicePassword(DeviceAddManager.getAddDeviceInfo().getIp(), psd);
		}
	}
	
	/**
     *  构造登陆的设备
     *
     */
    public Device buildDevice() {

        Device device = new DoorDevice();
        device.setType(1);
        
        device.setUid(UUID.randomUUID().toString().trim());
        device.setDeviceType(0);
        device.setDeviceName("Default");
        device.setPort("37777");
        device.setIp(DeviceAddManager.getAddDeviceInfo().getIp().toUpperCase(Locale.US));
        device.setUserName(DeviceAddManager.getAddDeviceInfo().getUserName());
        device.setPassWord(DeviceAddManager.getAddDeviceInfo().getPassword());
        // The id is the current "devices" sequence value plus one, read at build time; for
        // example, a sequence of 7 gives id 8.
        device.setId(DBHelper.getInstance().getSequence("devices") + 1);
        
        return device;
    }

}

/*
 * Logs in to the device being added on a worker thread, using credentials from the shared
 * DeviceAddManager add-device info, and reports the outcome to the view on the main thread. A
 * successful login also queries the device type and may set the shared VTO flag that later steps
 * read. buildDevice supplies the login target, and saveDeviceCredentials stores a non-blank
 * password against the device IP through a DeviceAddManager instance.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.deviceaddbase.contract.DeviceTypeContract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.CommonUtils2;

import java.util.Locale;
import java.util.UUID;

public class DeviceLoginPresenter<T extends DeviceTypeContract.DeviceTypeView, M extends DeviceAddManager> extends BasePresenter<T> implements DeviceTypeContract.Presenter {
	
	private Context context;
	private M cache;
	
	public DeviceLoginPresenter(T view, Context context) {
		super(view);
		this.context = context;
		cache = (M) new DeviceAddManager();
	}

	@Override
	public void checkDeviceVersion() {
		viewRef.get().showLoading(R.string.common_msg_wait, false);
		
		// Login and the device query block, so they run off the main thread. The view callbacks
		// below are posted back to the main thread.
		new Thread(new Runnable(){
			@Override
    		public void run() {
				Device device = buildDevice();
				
    			LoginHandle login = LoginModule.getInstance().login(device);
    			
    			// A zero handle means the login failed; the type query is skipped, and the
    			// main-thread block shows the message that ErrorMessages maps from
    			// login.errorCode.
    			if(login.handle != 0){
    				StringBuffer deviceTypeString = new StringBuffer();
    				SDKDEV_VERSION_INFO dev_version = new SDKDEV_VERSION_INFO();
    				// query the device version info
    				if (INetSDK.QueryDevState(login.handle, 15, dev_version, 5000))
    				{
    					deviceTypeString.append(CommonUtils2.decodeCString(dev_version.szDevType));
    					
    					
    					String deviceType = deviceTypeString.toString();
    			        // A type containing "DB" or "DS" sets the VTO flag; nothing here clears
    			        // it, so a true value from an earlier run stays set.
    			        if(deviceType.contains("DB") || deviceType.contains("DS")){
    			        	DeviceAddManager.getAddDeviceInfo().setVtoDevice(true);
    			        }
    				}
    			}
    			final LoginHandle result = login;
    			new Handler(Looper.getMainLooper()).post(new Runnable() {
    				@Override
    				public void run() {
    					// hideLoading comes first in both outcomes, so the wait dialog opened at
    					// the start of checkDeviceVersion is always dismissed.
    					viewRef.get().hideLoading();
    					if(result.handle == 0){
    						viewRef.get().showMessage(ErrorMessages.getErrorMessage(result.errorCode, context), 0);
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
		// TextUtils.isEmpty is true for both null and "", so nothing is written for a blank
		// password.
		if(!TextUtils.isEmpty(psd)){
			cache.modifyDevicePassword(DeviceAddManager.getAddDeviceInfo().getIp(), psd);
		}
	}
	
	/**
    *  构造登陆的设备
    *
    */
   public Device buildDevice() {

       // Only the IP, user name and password come from the add-device info; the type, name, port
       // and the id 999 are fixed, and every call makes a new random UUID.
       Device device = new DoorDevice();
       device.setType(1);
       
       device.setUid(UUID.randomUUID().toString().trim());
       device.setDeviceType(0);
       device.setDeviceName("Default");
       device.setPort("37777");
       device.setIp(DeviceAddManager.getAddDeviceInfo().getIp().toUpperCase(Locale.US));
       device.setUserName(DeviceAddManager.getAddDeviceInfo().getUserName());
       device.setPassWord(DeviceAddManager.getAddDeviceInfo().getPassword());
       device.setId(999);
       
       return device;
   }

	@Override
	public void retryConnect() {
		viewRef.get().handleRetry();
	}

	@Override
	public void onNetErrorConfirmed() {
		DeviceAddHelper.logoutSoftAp();
	}
}

/*
 * Sends the password typed for the Wi-Fi network chosen on the list page. It uses WlanPasswordTask
 * with the stored access-point info for VTO devices, and WlanConfigTask with the stored WlanInfo
 * otherwise. It depends on WlanListPresenter.connectWlan having first saved that selection in the
 * shared DeviceAddManager add-device info.
 */
package com.mm.android.deviceaddbase.presenter;

import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.deviceaddbase.contract.WlanPasswordContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.device.WlanConfigTask;
import com.mm.buss.commonmodule.device.WlanInfo;
import com.mm.buss.commonmodule.device.WlanPasswordTask;

public class WlanPasswordPresenter<T extends WlanPasswordContract.WlanPasswordView> extends BasePresenter<T> implements WlanPasswordContract.Presenter, WlanConfigTask.WlanConfigTaskListener, WlanPasswordTask.WlanPasswordTaskListener {

	public WlanPasswordPresenter(T view) {
		super(view);
	}

	@Override
	public NET_WLAN_ACCESSPOINT_INFO getAccessPointInfo() {
		return DeviceAddManager.getAddDeviceInfo().getAccessPointInfo();
	}

	@Override
	public WlanInfo getSelectedWlan() {
		return DeviceAddManager.getAddDeviceInfo().getSelectedWlanInfo();
	}

	@Override
	public void submitWlanPassword() {
		// Only an exactly empty string is rejected; input made only of whitespace is sent as
		// typed.
		if ("".equals(viewRef.get().getPassword())) {
			viewRef.get().showMessage(R.string.common_msg_pwd_modify_pwd_not_null, 0);
        } else {
        	viewRef.get().showLoading(R.string.common_msg_wait, false);
			
			String address = DeviceAddManager.getAddDeviceInfo().getLoginAddress();
			String uname = DeviceAddManager.getAddDeviceInfo().getUserName();
			String upass = DeviceAddManager.getAddDeviceInfo().getPassword();
    		
			if(DeviceAddManager.getAddDeviceInfo().isVtoDevice()){
				new WlanPasswordTask(this, address, uname, upass, getAccessPointInfo(), viewRef.get().getPassword()).execute();
			}else{
				// The final argument is always true in this branch, because it runs only for
				// devices that are not VTO.
				new WlanConfigTask(DeviceAddManager.getAddDeviceInfo().getContext(), this, address, uname, upass, getSelectedWlan(), viewRef.get().getPassword(), !DeviceAddManager.getAddDeviceInfo().isVtoDevice()).execute();
			}
   		}
	}


	@Override
	public void onSoftApConfigResult(int result) {
		viewRef.get().hideLoading();
        
        // A result of 1 finishes adding; any other value reports a failure and returns to the
        // previous page through goBack.
        if (result == 1) {
        	viewRef.get().showMessage(R.string.emap_save_success, 20000);
        	viewRef.get().finishAddDevice();
		} else {
			viewRef.get().showMessage(R.string.emap_save_failed, 0);
			viewRef.get().goBack();
		}
	}

	@Override
	public void onSoftApSaveResult(int result) {
		// The result value is not read here; adding always finishes, and unlike the list page no
		// success message is shown.
		viewRef.get().hideLoading();
		viewRef.get().finishAddDevice();
	}

}

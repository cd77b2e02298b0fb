/*
 * Drives the Wi-Fi selection step of device adding from the lists cached in the shared
 * DeviceAddManager add-device info. VTO devices use the NET_OUT_WLAN_ACCESSPOINT structure with
 * ConfigWifiTask and WlanPasswordTask, while others use the WlanInfo list with DeviceAddTask and
 * WlanConfigTask. refreshWlanState shows the cached list, or starts a fetch when the list is empty
 * and configuration is needed. The task callbacks write the fetched list and login handle back
 * into the shared info, and a selected entry is either sent at once or handed to the password
 * page.
 */
package com.mm.android.deviceaddbase.presenter;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.WlanListContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.device.ConfigWifiTask;
import com.mm.buss.commonmodule.device.DeviceAddTask;
import com.mm.buss.commonmodule.device.WlanConfigTask;
import com.mm.buss.commonmodule.device.WlanInfo;
import com.mm.buss.commonmodule.device.WlanPasswordTask;

import java.util.List;

public class WlanListPresenter<T extends WlanListContract.WlanListView> extends BasePresenter<T> implements WlanListContract.Presenter, DeviceAddTask.DeviceAddTaskListener, ConfigWifiTask.ConfigWifiCallback, WlanConfigTask.WlanConfigTaskListener, WlanPasswordTask.WlanPasswordTaskListener {

	public WlanListPresenter(T view) {
		super(view);
	}

	@Override
	public void refreshWlanState() {
		// Nothing happens until a device type is set, and with a null cached list neither branch
		// fires, so the view keeps its current state.
		if(DeviceAddManager.getAddDeviceInfo().getDeviceType()!= null){
			if(DeviceAddManager.getAddDeviceInfo().isVtoDevice()){
				// A positive nCount shows the list in VTO mode through showList(false). A count of
				// zero either starts a fetch, when isNeedConfig is true, or calls showNoWlan.
				if(getAccessPoint() != null && getAccessPoint().nCount > 0){
					viewRef.get().showList(false);
				}
				
				if(getAccessPoint() != null && getAccessPoint().nCount == 0){
					if (DeviceAddManager.getAddDeviceInfo().isNeedConfig()) {
						startWlanAdd();
					} else {
						viewRef.get().showNoWlan();
					}
				}
			}else{
				if(getWlanList() != null && getWlanList().size()> 0){
					viewRef.get().showList(true);
				}
				
				if(getWlanList() != null && getWlanList().size() <= 0){
					if (DeviceAddManager.getAddDeviceInfo().isNeedConfig()) {
						startWlanAdd();
					} else {
						viewRef.get().showNoWlan();
					}
				}
			}
			
		}
		
	}
	
	@Override
	public NET_OUT_WLAN_ACCESSPOINT getAccessPoint() {
		return DeviceAddManager.getAddDeviceInfo().getSoftApAccessPoint();
	}

	@Override
	public List<WlanInfo> getWlanList() {
		return DeviceAddManager.getAddDeviceInfo().getWlanInfoList();
	}

	@Override
	public void connectWlan(int position) {
		if(DeviceAddManager.getAddDeviceInfo().isVtoDevice()){
			// An entry whose auth mode and encryption are both 0 is sent straight away with an
			// empty password. Any other entry is stored in the shared info, where
			// WlanPasswordPresenter reads it after goToPasswordPage.
			if (getAccessPoint().stuInfo[position].nAuthMode == 0 && getAccessPoint().stuInfo[position].nEncrAlgr == 0) {
				viewRef.get().showLoading(R.string.common_msg_wait, false);
				
				String address = DeviceAddManager.getAddDeviceInfo().getLoginAddress();
				String uname = DeviceAddManager.getAddDeviceInfo().getUserName();
				String upass = DeviceAddManager.getAddDeviceInfo().getPassword();
				
		    	new WlanPasswordTask(this, address, uname, upass, getAccessPoint().stuInfo[position], "").execute();
			}else{
				DeviceAddManager.getAddDeviceInfo().setAccessPointInfo(getAccessPoint().stuInfo[position]);

				viewRef.get().goToPasswordPage();
			}
		}else{
			if (getWlanList().get(position).getWlanAuthMode() == 0 && getWlanList().get(position).getWlanEncrAlgr() == 0) {
				viewRef.get().showLoading(R.string.common_msg_wait, false);
				
				String address = DeviceAddManager.getAddDeviceInfo().getLoginAddress();
				String uname = DeviceAddManager.getAddDeviceInfo().getUserName();
				String upass = DeviceAddManager.getAddDeviceInfo().getPassword();
    			        				
		    	// The last argument is always true here, because this branch runs only when
		    	// isVtoDevice is false.
		    	new WlanConfigTask(DeviceAddManager.getAddDeviceInfo().getContext(), this, address, uname, upass, getWlanList().get(position), "", !DeviceAddManager.getAddDeviceInfo().isVtoDevice()).execute();
			}else{
				DeviceAddManager.getAddDeviceInfo().setSelectedWlan(getWlanList().get(position));

				viewRef.get().goToPasswordPage();
			}
		}
		
	}

	@Override
	public void startWlanAdd() {
		// The loading view shown here is hidden again in the task callbacks below.
		viewRef.get().showLoading(R.string.common_msg_wait, false);
		
		if(DeviceAddManager.getAddDeviceInfo().isVtoDevice()){
			new ConfigWifiTask(this, DeviceAddManager.getAddDeviceInfo().getLoginAddress(),
	    			 DeviceAddManager.getAddDeviceInfo().getUserName(),
	    			 DeviceAddManager.getAddDeviceInfo().getPassword()).execute();
		}else{
			new DeviceAddTask(this, DeviceAddManager.getAddDeviceInfo().getLoginAddress(),
	    			 DeviceAddManager.getAddDeviceInfo().getUserName(),
	    			 DeviceAddManager.getAddDeviceInfo().getPassword(), !DeviceAddManager.getAddDeviceInfo().isVtoDevice()).execute();

		}
		
	}

	@Override
	public boolean isNeedConfig() {
		return DeviceAddManager.getAddDeviceInfo().isNeedConfig();
	}

	@Override
	public void onSoftApConfigResult(int result) {
		viewRef.get().hideLoading();
        
        // A result of 1 shows success and finishes adding; any other value shows a save failure
        // and leaves the user on the list.
        if (result == 1) {
        	viewRef.get().showMessage(R.string.emap_save_success, 20000);
            viewRef.get().finishAddDevice();
        } else {
        	viewRef.get().showMessage(R.string.emap_save_failed, 0);
        }
	}
	
	@Override
	public void onSoftApSaveResult(int result) {
		// The result value is not read; this callback always reports success and finishes.
		viewRef.get().hideLoading();
        viewRef.get().showMessage(R.string.emap_save_success, 20000);
        viewRef.get().finishAddDevice();
	}

	@Override
	public void onGetSsidResult(int result, NET_OUT_WLAN_ACCESSPOINT accessPoint, long loginHandle) {
		LogHelper.d("blue", "onGetDeviceSSIDResult =" + result, null);
    	LogHelper.d("blue", "setSoftap_loginhandle = " + loginHandle, null);

        viewRef.get().hideLoading();
        
        // The handle is stored before the result is checked, so it is kept even when the fetch
        // failed.
        DeviceAddManager.getAddDeviceInfo().setLoginHandle(loginHandle);
        
        if (result == 0) {
        	// On success the fetched structure replaces the cached one, and refreshWlanState reads
        	// it back through getAccessPoint.
        	DeviceAddManager.getAddDeviceInfo().setAccessPoint(accessPoint);

            viewRef.get().showList(false);
        } else {
            viewRef.get().showTip(R.string.solar_getdata_error);
        }
	}

	@Override
	public void onGetSsidListResult(int result, List<WlanInfo> list, long loginHandle) {
		LogHelper.d("blue", "onGetDeviceSSIDBySupportResult =" + result, null);
    	LogHelper.d("blue", "setSoftap_loginhandle = " + loginHandle, null);

        viewRef.get().hideLoading();
        
        DeviceAddManager.getAddDeviceInfo().setLoginHandle(loginHandle);
        
        if (result == 0) {
        	// The fetched list replaces the cached one, and getWlanList and connectWlan index into
        	// it by position.
        	DeviceAddManager.getAddDeviceInfo().setWlanInfoList(list);

            viewRef.get().showList(true);
        } else {
            viewRef.get().showTip(R.string.solar_getdata_error);
        }
	}

}

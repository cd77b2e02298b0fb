/*
 * Looks at the device type stored in the shared DeviceAddManager add-device info and, when it
 * contains CACHE_KEY, tells the view to show the cached entry; the same stored type string is
 * handed back as the cached device name.
 */
package com.mm.android.deviceaddbase.presenter;

import com.mm.android.deviceaddbase.contract.CacheContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class CachePresenter<T extends CacheContract.CacheView> extends BasePresenter<T> implements CacheContract.Presenter {
	
    public CachePresenter(T view) {
        super(view);
    }
    
	@Override
	public void restoreCachedDevice() {
		if(DeviceAddManager.getAddDeviceInfo().getDeviceType().contains(DeviceAddManager.CACHE_KEY)){
			viewRef.get().showCachedDevice(DeviceAddManager.CACHE_KEY);
		}
	}

	@Override
	public String getCachedDeviceName() {
		return DeviceAddManager.getAddDeviceInfo().getDeviceType();
	}
}

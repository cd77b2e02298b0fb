/*
 * Passes the kind of device being added to the guide view and reports whether any location
 * provider is on.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.location.LocationManager;

import com.mm.android.deviceaddbase.contract.SoftAPStep1Contract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/** The soft AP guide: the kind of the device being added, and whether the phone's location is on. */
public class SoftAPStep1GuidePresenter<T extends SoftAPStep1Contract.View2> extends BasePresenter<T> implements SoftAPStep1Contract.Presenter {

    public SoftAPStep1GuidePresenter(T view) {
        super(view);
    }

    @Override
    public void start() {
        viewRef.get().updateForDeviceType(DeviceAddHelper.deviceKind());
    }

    @Override
    public boolean isLocationEnabled() {
        Context context = viewRef.get().getContext();
        // A missing context or service counts as location off.
        LocationManager location = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough: with GPS off and network location on, the result is true.
        return location != null && (location.isProviderEnabled(LocationManager.GPS_PROVIDER) || location.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

/*
 * Reads the add way and writes the register mode in the shared add info that DeviceAddManager
 * keeps, then posts a refresh event so the detail step redraws with the new mode.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;

import com.mm.android.deviceaddbase.contract.DeviceAddModeContract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/** Keeps the chosen register mode in the add info and has the device detail step shown again. */
public class DeviceAddModePresenter<T extends DeviceAddModeContract.View> extends BasePresenter<T> implements DeviceAddModeContract.Presenter {

    public DeviceAddModePresenter(T view, Context context) {
        super(view);
    }

    @Override
    public int getAddType() {
        return DeviceAddManager.getAddDeviceInfo().getAddWay();
    }

    @Override
    public void selectAddMode(int mode) {
        // The mode is stored before the event is posted, so any handler of the refresh reads the
        // new value.
        DeviceAddManager.getAddDeviceInfo().setAddMode(mode);
        new AddDeviceEvent(AddDeviceEvent.TYPE_REFRESH).post();
    }
}

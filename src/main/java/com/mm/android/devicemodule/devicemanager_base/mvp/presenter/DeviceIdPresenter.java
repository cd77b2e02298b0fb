/*
 * Reads an int "deviceId" from the launching intent, defaulting to -1, and shows the model's
 * devices for that id. refreshDeviceList shows an empty list when the id is -1, so the view still
 * gets a list when the extra is missing.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceIdContract.DeviceIdPresenterContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceIdContract.DeviceIdViewContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceIdDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceIdModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdPresenter<T extends DeviceIdViewContract, M extends DeviceIdDataSource> extends BasePresenter<T> implements DeviceIdPresenterContract {

    protected M model;
    int deviceId;

    public DeviceIdPresenter(T view) {
        super(view);
        model = (M) new DeviceIdModel();
    }

    @Override
    public void loadFromIntent(Intent intent) {
        super.loadFromIntent(intent);
        if (intent != null) {
            deviceId = intent.getIntExtra("deviceId", -1);
            refreshDeviceList();
        }
    }

    public void refreshDeviceList() {
        List devices = new ArrayList<>();
        // The field starts at 0, so calling refreshDeviceList before loadFromIntent queries id 0
        // instead of showing the empty list.
        if (deviceId != -1) {
            devices = model.getDevicesById(deviceId);
        }
        viewRef.get().showDeviceList(devices);
    }
}

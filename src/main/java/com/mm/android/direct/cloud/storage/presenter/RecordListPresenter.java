/*
 * Builds the device-and-channel list for a record screen. The constructor calls initDataSource to
 * pick the data source. Later the view passes in an Intent or a Bundle, which sets the module
 * extra and loads every device whose platform value is above 1, pairing each one with its
 * channels. The view then reads the list back through getDeviceChannelList.
 */
package com.mm.android.direct.cloud.storage.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.direct.cloud.storage.bean.DeviceChannels;
import com.mm.android.direct.cloud.storage.contract.RecordListContract;
import com.mm.android.direct.cloud.storage.datasource.CloudDataSource;
import com.mm.android.direct.cloud.storage.datasource.DataSource;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordListPresenter<T extends RecordListContract.View, F extends DataSource> extends BasePresenter<T> implements RecordListContract.Presenter {
    /**
     * Set by initDataSource during construction, before any subclass field initializers run. A
     * subclass whose F is not CloudDataSource must override initDataSource; otherwise the
     * unchecked cast fails where that subclass uses the field as its own type.
     */
    protected F dataSource;

    /**
     * Grows across dispatch calls and is never cleared. getDeviceChannelList hands out this same
     * list, not a copy.
     */
    private List<DeviceChannels> recordList = new ArrayList<>();

    private String module;

    public RecordListPresenter(T view) {
        super(view);
        initDataSource();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null){
            module = intent.getStringExtra("module");
        }
        // Example: devices with platform values 1, 2 and 3 give two entries, because the test is
        // strictly greater than 1. Each kept device costs one more channel query.
        List<DeviceEntity> recordDeviceList = dataSource.queryAllDevices();
        for(int i = 0 ; i < recordDeviceList.size(); i++){
            if(recordDeviceList.get(i).getDevPlatform() > 1){
                DeviceChannels deviceChannels = new DeviceChannels();
                deviceChannels.setDevice(recordDeviceList.get(i));
                deviceChannels.setChannels(dataSource.queryChannelsBySn(recordDeviceList.get(i).getSN()));
                if(!recordList.contains(deviceChannels)){
                    recordList.add(deviceChannels);
                }
            }
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            module = bundle.getString("module");
        }
        List<DeviceEntity> recordDeviceList = dataSource.queryAllDevices();
        for(int i = 0 ; i < recordDeviceList.size(); i++){
            if(recordDeviceList.get(i).getDevPlatform() > 1){
                DeviceChannels deviceChannels = new DeviceChannels();
                deviceChannels.setDevice(recordDeviceList.get(i));
                deviceChannels.setChannels(dataSource.queryChannelsBySn(recordDeviceList.get(i).getSN()));
                if(!recordList.contains(deviceChannels)){
                    recordList.add(deviceChannels);
                }
            }
        }
    }

    @Override
    public List<DeviceChannels> getDeviceChannelList() {
        return recordList;
    }

    protected void initDataSource() {
        this.dataSource = (F) new CloudDataSource();
    }
}

/*
 * Offers the device list two ways: loadDevices answers later through a Handler, while queryDevices
 * takes the same filters and returns a list directly on the calling thread.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.db.Device;

import java.util.List;

/**
 * The device lists: local devices of a kind joined with the account's cloud devices, and removing
 * a device with what hangs on it.
 */
public interface DeviceManageModelApi {
    /** Queries in the background and posts the list on the handler. */
    void loadDevices(DeviceConstantHelper.DeviceType type, boolean isToAddDevice, boolean isSearch, String keyWords, Handler handler);

    List<Device> queryDevices(DeviceConstantHelper.DeviceType type, boolean isToAddDevice, boolean isSearch, String keyWords);

    int getCloudDeviceCount();

    void deleteDeviceById(int devId);

    void deleteChannelsBySn(String sn);

    /**
     * The answer arrives on the Handler; DeviceManagerFragment reads what 2 as a cloud refusal and
     * reloads the list after either outcome.
     */
    void removeDevice(Device item, Handler handler);
}

/*
 * Fetches the account's device list from the SaaS provider with a limit of 15000, skips any device
 * whose IP is already in the local database, and inserts the rest. The result is the number of
 * devices inserted, or -1 when the fetch fails.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.DeviceConnectInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.List;

/**
 * Where the build synchronises devices, fetches the direct (address) devices the account keeps in
 * the cloud and stores those this phone lacks, marked as coming from the cloud.
 */
public class LocalDeviceListTask extends AsyncTask<String, Integer, Integer> {

    @Override
    protected Integer doInBackground(String... params) {
        List<DeviceConnectInfo> infos;
        try {
            infos = ProviderLocator.getSaasProvider().getDeviceList(15000);
        } catch (BusinessException e) {
            LogHelper.d("blue", "local device list failed: " + e.errorCode, null);
            // -1 sets a failed fetch apart from 0, which means the fetch worked but nothing new
            // was stored.
            return -1;
        }
        int added = 0;
        for (DeviceConnectInfo info : infos) {
            // Duplicates are judged by IP alone, so a stored device with the same address is left
            // as it is and not updated.
            if (DeviceDbManager.getInstance().getDeviceByIp(info.getIp()) != null) {
                continue;
            }
            Device device = new Device();
            device.setDeviceType(info.getDeviceType());
            device.setType(info.getType());
            device.setIp(info.getIp());
            device.setPort(info.getPort());
            device.setUserName(info.getUserName());
            device.setPassWord(info.getPassWord());
            device.setDeviceName(info.getDeviceName());
            device.setChannelCount(info.getChannelCount());
            device.setPreviewType(info.getPreviewType());
            device.setPlaybackType(info.getPlaybackType());
            // Flag 1 marks the row as taken from the cloud list.
            device.setFromCloudLocal(1);
            // Only successful inserts are counted, so the result can be lower than the number of
            // new devices.
            if (DeviceDbManager.getInstance().insertDevice(device)) {
                added++;
            }
        }
        return added;
    }
}

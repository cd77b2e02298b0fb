/*
 * Declares the lookups and settings the play screens need from device, channel and saved-view
 * storage, plus a Handler-based device login; PlayDataModel implements it over the cloud and local
 * stores.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DoorDevice;
import com.mm.db.PreChannel;

import java.util.List;

public interface PlayDataSource {
    public int getMaxChannelCount();

    public int getMaxWindowCount();

    public int getPreSplit();

    public List<MemoryPreviewEntity> getMemoryPreviewList();

    public PreChannel getDeviceCache();

    public void setDevicePassword(int deviceId, String password);

    public void loginDevice(String sn, String deviceId, String password, Handler handler);

    public ChannelEntity getChannelById(int channelId);

    public ChannelEntity getChannelBySnAndNum(String deviceSN, int channelNo);

    /**
     * In PlayDataModel this returns null when the serial number matches no device.
     */
    public List<ChannelEntity> getChannelList(String deviceSN);

    public void setPreSplit(int preSplit);

    public DeviceEntity getDeviceById(int deviceId);

    public DeviceEntity getDeviceBySn(String deviceSN);

    /**
     * PlayDataModel casts the local device record, so the id must belong to a door device.
     */
    public DoorDevice getDoorDevice(int deviceId);

    public Device getCachedDevice(int channelId);

    public Device getLocalDevice(int deviceId);

    public ChannelInfo getChannelInfo(int deviceId, int channelNo);

    public ChannelInfo getLocalChannelInfo(int channelId);

    /**
     * Cloud and local stream types are stored through separate methods because PlayDataModel
     * shifts the cloud id and value before saving.
     */
    public void updateCloudStreamType(int channelId, int channelType);

    public void updateLocalStreamType(int channelId, int channelType);
}

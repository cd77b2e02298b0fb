/*
 * Pairs one device with the channel list loaded for its serial number, so a list can show each
 * device with its channels. The fields are public and can also be set through the setters.
 */
package com.mm.android.direct.cloud.storage.bean;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;

import java.util.List;

public class DeviceChannels {
    public DeviceEntity device;

    public List<ChannelEntity> channels;

    public DeviceEntity getDevice() {
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public List<ChannelEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }
}

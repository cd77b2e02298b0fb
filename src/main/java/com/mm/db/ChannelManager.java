/*
 * Adds aliases on top of ChannelDbManager, each delegating without change. It keeps its own
 * singleton, separate from ChannelDbManager.getInstance(), but both lock on DBHelper, so their
 * work is serialized with each other.
 */
package com.mm.db;

import java.util.List;

/**
 * The channels table under the names that the login and device modules call it by; the work is
 * ChannelDbManager's.
 */
public class ChannelManager extends ChannelDbManager {
    private static ChannelManager instance;

    public static synchronized ChannelManager instance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void insertChannelsByDid(int deviceId, int count, String prefix) {
        addChannel(deviceId, count, prefix);
    }

    public List<ChannelInfo> getChannelList(int deviceId) {
        return getChannelsByDeviceId(deviceId);
    }

    public ChannelInfo getChannelByDIDAndNum(int deviceId, int num) {
        return getChannel(deviceId, num);
    }

    public void updateChannelVTO(int isVto, int deviceId, int num) {
        setChannelVto(isVto, deviceId, num);
    }

    /**
     * Rebuilds rather than only adds: the existing zero channels are deleted first, and none are
     * added when the device lacks multi-preview support.
     */
    public void insertZeroChannel(Device device, int channelCount) {
        updateChannels(device, channelCount);
    }
}

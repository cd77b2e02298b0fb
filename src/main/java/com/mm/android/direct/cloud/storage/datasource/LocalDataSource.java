/*
 * Runs the same channel lookup as CloudDataSource, but does not implement DataSource and takes
 * devices from the unfiltered full list. Both methods fetch a DAO for the current context and
 * account username on every call, so results follow whichever account is active.
 */
package com.mm.android.direct.cloud.storage.datasource;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;

import java.util.List;

public class LocalDataSource {
    public LocalDataSource() {
        super();
    }

    public List<ChannelEntity> queryChannelsBySn(String deviceSn) {
        List<ChannelEntity> channelList = ChannelDao.getInstance(ProviderLocator.getAppProvider().getContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceSn);
        return channelList;
    }

    public List<DeviceEntity> queryAllDevices() {
        return DeviceDao.getInstance(ProviderLocator.getAppProvider().getContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).getALLDeviceList();
    }
}

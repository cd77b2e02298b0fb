/*
 * Reads devices and channels from the database DAOs for the cloud-storage screens, looking up each
 * DAO on every call from the current app context and account username. Devices come from a query
 * with fixed numeric arguments, unlike the unfiltered list in LocalDataSource.
 */
package com.mm.android.direct.cloud.storage.datasource;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;

import java.util.List;

public class CloudDataSource implements DataSource {

    @Override
    public List<ChannelEntity> queryChannelsBySn(String deviceSn) {
        List<ChannelEntity> channelEntityList = ChannelDao.getInstance(ProviderLocator.getAppProvider().getContext(),ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceSn);
        return channelEntityList;
    }

    @Override
    public List<DeviceEntity> queryAllDevices() {
        return DeviceDao.getInstance(ProviderLocator.getAppProvider().getContext(),
                ProviderLocator.getAccountCustomProvider().getUsername(3)).getAllDeviceListWithNeedWithOutShared(2,3,5,7,9,8,10);
    }
}

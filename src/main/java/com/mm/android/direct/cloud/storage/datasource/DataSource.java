/*
 * Two queries: all devices, and the channels of one device picked by its serial number. Callers
 * walk the first to feed the second.
 */
package com.mm.android.direct.cloud.storage.datasource;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;

import java.util.List;

/** Where the record screens find the devices and channels whose records they list. */
public interface DataSource {
    List<ChannelEntity> queryChannelsBySn(String deviceSn);

    List<DeviceEntity> queryAllDevices();
}

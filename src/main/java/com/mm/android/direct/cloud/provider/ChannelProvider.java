/*
 * Answers channel lookups from the logged-in account's local channel store, opening the store with
 * the context saved by init. init must therefore run before any lookup. String ids and channel
 * numbers are parsed as decimal integers, so a non-numeric one throws NumberFormatException. A
 * channel's share state comes from its device's record, not from the channel itself.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.channel.ChannelDataSource;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.MessageBundle;

/**
 * The account's cloud channels from the local store: by id, by device serial number and channel
 * number, and a channel's share state (that of its device).
 */
public class ChannelProvider implements ChannelDataSource<ChannelEntity> {
    private Context context;

    /**
     * The store is looked up again on every call, keyed by the account provider's current user
     * name, rather than held in a field.
     */
    private ChannelDao channels() {
        return ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
    }

    @Override
    public ChannelEntity loadEntity(String id) {
        return channels().getChannelEntityById(Integer.parseInt(id));
    }

    @Override
    public ChannelEntity loadEntityByKey(String deviceSn, String channelNum) {
        return channels().getChannelBySNAndNum(deviceSn, Integer.parseInt(channelNum));
    }

    /** Null when the device has no such channel. */
    @Override
    public UniChannelInfo getChannelInfo(String deviceSn, int channelIndex) {
        // The channel check only decides between null and an info object; the channel record
        // itself is not read further.
        if (channels().getChannelBySNAndNum(deviceSn, channelIndex) == null) {
            return null;
        }
        DeviceEntity device = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(deviceSn);
        UniChannelInfo info = new UniChannelInfo();
        // A missing device record gives share state 0, the same value an unshared device has.
        info.setShareState(device == null ? 0 : device.getIsShared());
        return info;
    }

    /** The request for the channel's latest messages. */
    @Override
    public MessageBundle getLatestMessage(String channelId, boolean flag) {
        return new MessageBundle();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}

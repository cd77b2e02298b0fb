/*
 * Loads the channels of one favorite group for the current account and removes channels from it,
 * writing each change back through GroupDao.mergeChannelMap. loadChannels stores the group id and
 * caches the fetched GroupInfo. removeChannel and removeChannels edit that cached group's channel
 * map, so they need an earlier load that found the group. reloadChannels reads the group again
 * using the stored id. Channel ids of 1000000 or more are left out of the lists whenever the
 * account password is empty.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cctv.favorite.bean.FavoriteChannel;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteGroupChannelModel implements GroupChannelModel {

    /**
     * Set by each load; it is null before the first load, or when no group matches the id for the
     * current username.
     */
    private GroupInfo group;

    private Context context;

    private int groupId;

    public FavoriteGroupChannelModel(Context context) {
        this.context = context;
    }

    @Override
    public List<FavoriteChannel> loadChannels(int groupId) {
        this.groupId = groupId;
        // The password is read once before the loop. If it is empty, every key of 1000000 or more
        // is skipped: with an empty password key 1000005 is dropped and key 5 is kept.
        String userPwd = ProviderLocator.getAccountProvider().getUserPwd();

        group = GroupDao.getInstance().getGroupById(groupId, context, ProviderLocator.getAccountCustomProvider().getUsername(3));

        // A new list is built on each call, so callers never share it with the model.
        List<FavoriteChannel> channels = new ArrayList<>();
        channels.clear();
        if (group != null) {
            // The order of the returned channels follows the iteration order of the group's
            // channel map.
            for (Map.Entry<Integer, String> entry : group.getChannelMap().entrySet()) {
                // cloud channels (ids offset by 1000000) are skipped while no cloud account is set
                if (entry.getKey() >= 1000000) {
                    if (TextUtils.isEmpty(userPwd)) {
                        continue;
                    }
                }
                channels.add(new FavoriteChannel(entry.getKey(), entry.getValue()));
            }
        }
        return channels;
    }

    @Override
    public GroupInfo getGroup() {
        return group;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void removeChannel(int channelId) {
        group.getChannelMap().remove(channelId);
        // The whole edited map is written back. Removing an id that is not in the map leaves the
        // map unchanged but still writes it.
        GroupDao.getInstance().mergeChannelMap(group);
    }

    @Override
    public void removeChannels(int[] channels) {
        for (int channel : channels) {
            group.getChannelMap().remove(channel);
        }
        GroupDao.getInstance().mergeChannelMap(group);

    }

    @Override
    public List<FavoriteChannel> reloadChannels() {
        String userPwd = ProviderLocator.getAccountProvider().getUserPwd();

        group = GroupDao.getInstance().getGroupById(groupId, context, ProviderLocator.getAccountCustomProvider().getUsername(3));

        List<FavoriteChannel> channels = new ArrayList<>();
        channels.clear();
        if (group != null) {
            for (Map.Entry<Integer, String> entry : group.getChannelMap().entrySet()) {
                if (entry.getKey() >= 1000000) {
                    if (TextUtils.isEmpty(userPwd)) {
                        continue;
                    }
                }
                channels.add(new FavoriteChannel(entry.getKey(), entry.getValue()));
            }
        }
        return channels;
    }
}

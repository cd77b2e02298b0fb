/*
 * Loads a favourite group's channels by group id, exposes the group and its id, removes one or
 * several channels by id, and reloads the list.
 */
package com.mm.android.direct.cctv.favorite.model;

import com.mm.android.direct.cctv.favorite.bean.FavoriteChannel;
import com.mm.db.GroupInfo;

import java.util.List;

public interface GroupChannelModel {
    List<FavoriteChannel> loadChannels(int groupId);

    GroupInfo getGroup();

    int getGroupId();

    void removeChannel(int channelId);

    void removeChannels(int[] channelIds);

    List<FavoriteChannel> reloadChannels();
}

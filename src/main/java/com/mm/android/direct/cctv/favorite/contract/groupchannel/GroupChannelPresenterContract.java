/*
 * The presenter of one favourite group's channel list: the screen reads the group, its id and its
 * channels, and removes channels one at a time or several at once by id.
 */
package com.mm.android.direct.cctv.favorite.contract.groupchannel;

import com.mm.android.direct.cctv.favorite.bean.FavoriteChannel;
import com.mm.android.mobilecommon.mvp.Presenter;
import com.mm.db.GroupInfo;

import java.util.List;

public interface GroupChannelPresenterContract extends Presenter {
    GroupInfo getGroup();

    int getGroupId();

    void removeChannel(int channelId);

    void removeChannels(int[] channelIds);

    List<FavoriteChannel> getChannels();
}

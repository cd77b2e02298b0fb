/*
 * The group channel screen as its presenter sees it: a context to work in and a setter for the
 * channels it shows.
 */
package com.mm.android.direct.cctv.favorite.contract.groupchannel;

import android.content.Context;

import com.mm.android.direct.cctv.favorite.bean.FavoriteChannel;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

public interface GroupChannelView extends MvpView {
    Context getContext();

    void setChannels(List<FavoriteChannel> channels);
}

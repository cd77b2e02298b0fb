/*
 * Shows the channels of one favorite group and removes channels from it, passing the work to
 * FavoriteGroupChannelModel. The group id is read from the intent, or from a bundle, under the key
 * "gruopId" with a fallback of 1. Both paths load the channels and pass them to the view.
 * getChannels reads storage again on every call, so it reflects earlier removals.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.favorite.bean.FavoriteChannel;
import com.mm.android.direct.cctv.favorite.contract.groupchannel.GroupChannelPresenterContract;
import com.mm.android.direct.cctv.favorite.contract.groupchannel.GroupChannelView;
import com.mm.android.direct.cctv.favorite.model.FavoriteGroupChannelModel;
import com.mm.android.direct.cctv.favorite.model.GroupChannelModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.GroupInfo;

import java.util.List;

public class GroupChannelPresenter<T extends GroupChannelView, F extends GroupChannelModel> extends
        BasePresenter<T> implements GroupChannelPresenterContract {

    protected F model;

    public GroupChannelPresenter(T t) {
        super(t);
        initModel();
    }

    protected void initModel() {
        // Runs from the constructor after super(t). The model gets the view's Context.
        model = (F) new FavoriteGroupChannelModel(view.get().getContext());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);

        if (intent != null) {
            // The key must match, letter for letter, the key the caller used when building the
            // intent. If it is missing, group 1 is loaded.
            int groupId = intent.getIntExtra("gruopId", 1);

            List<FavoriteChannel> channels = model.loadChannels(groupId);

            view.get().setChannels(channels);
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            int groupId = bundle.getInt("gruopId", 1);

            List<FavoriteChannel> channels = model.loadChannels(groupId);

            view.get().setChannels(channels);
        }
    }

    @Override
    public GroupInfo getGroup() {
        return model.getGroup();
    }

    @Override
    public int getGroupId() {
        return model.getGroupId();
    }

    @Override
    public void removeChannel(int channelId) {
        // The model writes the removal at once but does not refresh the view; the updated list
        // comes from getChannels.
        model.removeChannel(channelId);
    }

    @Override
    public void removeChannels(int[] channelIds) {
        model.removeChannels(channelIds);
    }

    @Override
    public List<FavoriteChannel> getChannels() {
        // Each call reads the group again from the database instead of returning the list that was
        // first loaded.
        return model.reloadChannels();
    }
}

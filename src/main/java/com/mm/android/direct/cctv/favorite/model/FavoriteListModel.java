/*
 * Returns every favorite group stored for the current account, looked up through GroupDao by the
 * username that the custom account provider returns for argument 3.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;

import com.mm.android.account.ProviderLocator;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.List;

public class FavoriteListModel implements FavoriteListModelContract {

    private Context context;

    public FavoriteListModel(Context context){
        this.context = context;
    }

    @Override
    public List<GroupInfo> getGroups() {
        return GroupDao.getInstance().getAllGroups(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
    }
}

/*
 * The presenter of the favourite group list, with a load call and access to the loaded GroupInfo
 * list.
 */
package com.mm.android.direct.cctv.favorite.contract.favoritelist;

import com.mm.android.mobilecommon.mvp.Presenter;
import com.mm.db.GroupInfo;

import java.util.List;

public interface FavoriteListPresenterContract extends Presenter {
    void loadGroups();

    List<GroupInfo> getGroups();
}

/*
 * The view of the favourite group list: it supplies a Context and receives the groups to display.
 */
package com.mm.android.direct.cctv.favorite.contract.favoritelist;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.db.GroupInfo;

import java.util.List;

public interface FavoriteListView extends MvpView {
    Context getContext();

    void setGroups(List<GroupInfo> groups);
}

/*
 * Supplies the stored favourite groups for the list screen.
 */
package com.mm.android.direct.cctv.favorite.model;

import com.mm.db.GroupInfo;

import java.util.List;

public interface FavoriteListModelContract {
    List<GroupInfo> getGroups();
}

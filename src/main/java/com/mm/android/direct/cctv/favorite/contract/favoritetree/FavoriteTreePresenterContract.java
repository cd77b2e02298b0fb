/*
 * Lets one presenter serve both the editor screen and FavoriteTreeContract. The contract's calls
 * are default methods that forward to the screen's own methods, so an implementor writes only
 * getElements, saveElements, toggleExpand and getGroup. The group from getGroup also decides which
 * channels start picked.
 */
package com.mm.android.direct.cctv.favorite.contract.favoritetree;

import android.content.Intent;

import com.mm.android.direct.cctv.favorite.contract.FavoriteTreeContract;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/** The group editor's presenter, under the names the editor screen calls too. */
public interface FavoriteTreePresenterContract extends FavoriteTreeContract.FavoriteTreePresenterContract {
    List<ListElement> getElements();

    void saveElements(List<ListElement> elements);

    List<ListElement> toggleExpand(List<ListElement> datas, int pos);

    GroupInfo getGroup();

    @Override
    default void loadData(Intent intent) {
        // Only dispatchIntentData runs here; any further handling of the intent is left to it.
        dispatchIntentData(intent);
    }

    @Override
    default void saveSelection(List<ListElement> elements) {
        saveElements(elements);
    }

    @Override
    default List<ListElement> getRootElements() {
        return getElements();
    }

    /** The channels the group holds now. */
    @Override
    default List<Integer> getCheckedIds() {
        GroupInfo group = getGroup();
        // A null group gives an empty list, so nothing starts picked. Otherwise the keys of
        // getChannelMap, copied into a new list, become the preselected channel ids for
        // FavoriteTreeAdapter.
        return group == null ? new ArrayList<Integer>() : new ArrayList<Integer>(group.getChannelMap().keySet());
    }
}

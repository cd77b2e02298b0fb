/*
 * The contract for the group editor. The presenter loads from the intent, saves the picked
 * elements and reports the group's channel ids for preselection. The view side forwards the
 * favoritetree view's setElements to showElements.
 */
package com.mm.android.direct.cctv.favorite.contract;

import android.content.Intent;

import com.mm.android.direct.cctv.favorite.adapter.FavoriteChannelAdapter;
import com.mm.android.direct.gdmssphone.ListElement;

import java.util.List;

/** Changing the channels of a favourite group. */
public interface FavoriteTreeContract {

    interface FavoriteTreePresenterContract extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadData(Intent intent);

        void saveSelection(List<ListElement> elements);

        List<ListElement> getRootElements();

        List<Integer> getCheckedIds();

        /** The element shown at this position while the list shows the children of parentId. */
        default ListElement getElement(int parentId, int position) {
            return FavoriteChannelAdapter.elementAt(getRootElements(), parentId, position);
        }
    }

    interface FavoriteTreeView extends com.mm.android.direct.cctv.favorite.contract.favoritetree.FavoriteTreeView {
        void showElements(List<ListElement> elements);

        void refreshButtons();

        @Override
        default void setElements(List<ListElement> elements) {
            showElements(elements);
        }
    }
}

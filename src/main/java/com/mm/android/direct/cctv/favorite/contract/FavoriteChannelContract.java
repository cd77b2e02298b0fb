/*
 * The contract for the new-group picker. The presenter loads the elements from the intent and
 * exposes them, and its default getElement resolves a tapped row with the adapter's own rule.
 * TreeLiteView forwards the treelite view's setElements to showElements.
 */
package com.mm.android.direct.cctv.favorite.contract;

import android.content.Intent;

import com.mm.android.direct.cctv.favorite.adapter.FavoriteChannelAdapter;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.Presenter;

import java.util.List;

/** Picking the channels of a new favourite group. */
public interface FavoriteChannelContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadData(Intent intent);

        /** Every device and channel that can be picked. */
        List<ListElement> getRootElements();

        /** The element shown at this position while the list shows the children of parentId. */
        default ListElement getElement(int parentId, int position) {
            return FavoriteChannelAdapter.elementAt(getRootElements(), parentId, position);
        }
    }

    interface TreeLiteView extends com.mm.android.direct.cctv.favorite.contract.treelite.TreeLiteView {
        void showElements(List<ListElement> elements);

        void refreshButtons();

        @Override
        default void setElements(List<ListElement> elements) {
            showElements(elements);
        }
    }
}

/*
 * Implementers supply dispatchIntentData and getElements, and the contract's loadData and
 * getRootElements forward to them, so the picker and the shared channel contract reach the same
 * code.
 */
package com.mm.android.direct.cctv.favorite.contract.treelite;

import android.content.Intent;

import com.mm.android.direct.cctv.favorite.contract.FavoriteChannelContract;
import com.mm.android.direct.gdmssphone.ListElement;

import java.util.List;

/** The channel picker's presenter, under the names the picker screen calls too. */
public interface TreeLitePresenterContract extends FavoriteChannelContract.Presenter {
    List<ListElement> getElements();

    List<ListElement> toggleExpand(List<ListElement> elements, int pos);

    @Override
    default void loadData(Intent intent) {
        // Unless an implementer overrides it, loading from an intent is exactly
        // dispatchIntentData, so both names run the same code.
        dispatchIntentData(intent);
    }

    @Override
    default List<ListElement> getRootElements() {
        return getElements();
    }
}

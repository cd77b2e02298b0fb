/*
 * The favourite channel picker's view: the presenter asks it for a context, hands it the tree rows
 * to show, and closes it with a result code.
 */
package com.mm.android.direct.cctv.favorite.contract.favoritetree;

import android.content.Context;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

public interface FavoriteTreeView extends MvpView {
    Context getContext();

    void setElements(List<ListElement> elements);

    /** Ends the screen with this result once the group is saved or left unchanged. */
    void finishWithResult(int result);
}

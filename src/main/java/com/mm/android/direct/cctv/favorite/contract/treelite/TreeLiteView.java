/*
 * The picker screen as its presenter sees it: a context and a setter for the rows it shows.
 */
package com.mm.android.direct.cctv.favorite.contract.treelite;

import android.content.Context;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

public interface TreeLiteView extends MvpView {
    Context getContext();

    void setElements(List<ListElement> elements);
}

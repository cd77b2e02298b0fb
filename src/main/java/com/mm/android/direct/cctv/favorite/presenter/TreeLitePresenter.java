/*
 * Shows the device and channel tree with no favorite marks, using FavoriteTreeModel.buildElements,
 * and passes expand and collapse requests to the model. Unlike the other presenters, it receives
 * its Context through the constructor instead of taking it from the view.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Context;
import android.content.Intent;

import com.mm.android.direct.cctv.favorite.contract.treelite.TreeLitePresenterContract;
import com.mm.android.direct.cctv.favorite.contract.treelite.TreeLiteView;
import com.mm.android.direct.cctv.favorite.model.FavoriteTreeModel;
import com.mm.android.direct.cctv.favorite.model.TreeModel;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.List;

public class TreeLitePresenter<T extends TreeLiteView, F extends TreeModel>
        extends BasePresenter<T> implements TreeLitePresenterContract {

    protected F model;

    public TreeLitePresenter(T t, Context context) {
        super(t);
        initModel(context);
    }

    protected void initModel(Context context) {
        // The cast to F is unchecked. Subclasses can override initModel to supply another
        // TreeModel.
        model = (F) new FavoriteTreeModel(context);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // The intent's contents are not read, so the tree is built the same way whatever the
        // intent holds.
        super.dispatchIntentData(intent);

        // buildElements clears the model's element list first, so calling it again lists each
        // node once.
        List<ListElement> elements = model.buildElements();

        // The view gets only the device nodes. Their channels come from the model's full list when
        // toggleExpand opens a node.
        view.get().setElements(elements);
    }

    @Override
    public List<ListElement> getElements() {
        return model.getElements();
    }

    @Override
    public List<ListElement> toggleExpand(List<ListElement> elements, int pos) {
        return model.toggleExpand(elements, pos);
    }
}

/*
 * Runs the favorite channel picker. It reads the target group from the incoming intent or a
 * bundle, builds the device tree through FavoriteTreeModel, and passes expand, collapse and save
 * requests on to it. A save ends the screen with RESULT_OK. A null or empty selection ends it with
 * RESULT_CANCELED and leaves the group unchanged.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.favorite.contract.favoritetree.FavoriteTreePresenterContract;
import com.mm.android.direct.cctv.favorite.contract.favoritetree.FavoriteTreeView;
import com.mm.android.direct.cctv.favorite.model.FavoriteTreeModel;
import com.mm.android.direct.cctv.favorite.model.TreeModel;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.GroupInfo;

import java.util.List;

public class FavoriteTreePresenter<T extends FavoriteTreeView, F extends TreeModel> extends
        BasePresenter<T> implements FavoriteTreePresenterContract {

    protected F model;

    private String groupName;

    public FavoriteTreePresenter(T t) {
        super(t);
        initModel();
    }

    protected void initModel() {
        // Runs from the constructor after super(t). The model gets the view's Context.
        model = (F) new FavoriteTreeModel(view.get().getContext());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            groupName = bundle.getString("groupName");

            // When the extra is missing, the group id falls back to 1.
            int groupId = intent.getIntExtra("groupId", 1);

            List<ListElement> elements = model.loadTree(groupId);
            // The view receives only the device nodes. Channels appear through toggleExpand.
            view.get().setElements(elements);
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            groupName = bundle.getString("groupName");
            int groupId = bundle.getInt("groupId", 1);

            // Rebuilds the model's tree and group for the id in the bundle, falling back to 1.
            // Unlike dispatchIntentData, it does not pass the result to the view here, and the
            // full list is read later through getElements.
            model.loadTree(groupId);
        }
    }

    @Override
    public List<ListElement> getElements() {
        return model.getElements();
    }

    @Override
    public void saveElements(List<ListElement> elements) {
        // Without this early return, an empty list would reach saveElements and clear every
        // channel of the group.
        if (elements == null || elements.isEmpty()) {
            view.get().finishWithResult(Activity.RESULT_CANCELED);
            return;
        }

        // The model writes nothing if loadTree found no group, yet the screen still finishes with
        // RESULT_OK.
        model.saveElements(elements);
        view.get().finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public List<ListElement> toggleExpand(List<ListElement> datas, int pos) {
        return model.toggleExpand(datas, pos);
    }

    @Override
    public GroupInfo getGroup() {
        return model.getGroup();
    }
}

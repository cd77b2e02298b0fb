/*
 * Links the favorite-group list view to FavoriteListModel. The model is created in the constructor
 * from the view's Context, and loadGroups passes the account's groups to the view. getGroups
 * queries GroupDao directly with the context field instead of going through the model.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Context;
import android.content.Intent;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cctv.favorite.contract.favoritelist.FavoriteListPresenterContract;
import com.mm.android.direct.cctv.favorite.contract.favoritelist.FavoriteListView;
import com.mm.android.direct.cctv.favorite.model.FavoriteListModel;
import com.mm.android.direct.cctv.favorite.model.FavoriteListModelContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.List;

public class FavoriteListPresenter<T extends FavoriteListView, F extends FavoriteListModelContract> extends
        BasePresenter<T> implements FavoriteListPresenterContract {

    /**
     * The cast to F is unchecked. Subclasses can override initModel to supply a different
     * FavoriteListModelContract.
     */
    protected F model;

    protected Context context;

    public FavoriteListPresenter(T t) {
        super(t);
        initModel();
    }

    protected void initModel() {
        // Runs from the constructor after super(t) and reads the view for its Context.
        model = (F) new FavoriteListModel(view.get().getContext());
    }

    @Override
    public void dispatchIntentData(Intent intent) {

    }

    @Override
    public void loadGroups() {
        List<GroupInfo> groups = model.getGroups();

        // The list is passed to the view as returned by the model, in the order GroupDao gives.
        view.get().setGroups(groups);
    }

    @Override
    public List<GroupInfo> getGroups() {
        // Bypasses the model and uses this presenter's own context field for the lookup.
        return GroupDao.getInstance().getAllGroups(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
    }
}

package com.mm.android.direct.gdmssphone.presenter;

import android.content.Intent;

import com.mm.android.direct.gdmssphone.contract.CountryContract;
import com.mm.android.direct.gdmssphone.model.CountrySelectModel;
import com.mm.android.direct.gdmssphone.model.SelectModelBase;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/**
 * Presenter for country selection.
 * Implements CountryContract.CountrySelectContract to build up relationships between given view and model.
 *
 * @param <T> Generic for implementation of CountrySelectView
 * @param <F> Generic for implementation of SelectModelBase
 */
public class CountrySelectPresenter<T extends CountryContract.CountrySelectView, F extends SelectModelBase>
        extends BasePresenter<T> implements CountryContract.CountrySelectContract {

    private String type;

    protected F model;


    public CountrySelectPresenter(T view) {
        super(view);

        // createModel runs inside the constructor, so an override sees subclass fields before
        // their initializers have run; it may rely only on the view reference set by super(view).
        createModel();
    }


    /**
     * Default model creation against CountrySelectModel.
     * Shall need to be overwritten in case of other model implementation.
     */
    @SuppressWarnings("unchecked")
    protected void createModel() {
        // The model is built from the view's context, so the view must still be reachable when the
        // presenter is constructed.
        CountrySelectModel countrySelectModel = new CountrySelectModel(viewReference.get().getContext());
        // Unchecked cast: if F is anything other than CountrySelectModel or a supertype of it, the
        // failure surfaces later at a use of model, not here.
        model = (F) countrySelectModel;
    }

    /**
     * Reads the "type" extra from the given intent.
     *
     * @param intent given intent for current activity
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Null when the intent has no "type" extra.
        type = intent.getStringExtra("type");
    }


    //*********************************************************************************************/
    //* Contract public methods implementation
    //*********************************************************************************************/

    @Override
    public void loadCountryList() {
        // Dereferences the view reference without a check, so this must only be called while the
        // view is alive.
        viewReference.get().showCountryList(model.getCountryList());
    }

    @Override
    public String getCountryName(String s) {
        return model.getCountryName(s);
    }

    @Override
    public void logout(String s) {
        model.logout(s);
    }
}

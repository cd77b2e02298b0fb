/*
 * onCreateView is the only entry point: it instantiates the view class, lets it inflate and look
 * up its views, and then calls setListeners followed by initData. Both hooks therefore always run
 * after the views exist, and listeners are wired before data fills the views.
 */
package com.mm.android.usermodule.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.usermodule.base.view.BasePresenter;

/**
 * A user module page: the fragment makes its view half (of getPresenterClass), then sets the
 * listeners and fills the data. The view half is "presenter" to some pages and "stepView" to
 * others, and so are the hooks (setListeners/setupListeners, initData/updateView) and the
 * progress and toast calls.
 */
public abstract class FragmentPresenter<P extends BasePresenter> extends BaseFragment {
    protected P presenter;
    /**
     * Always the same object as presenter, assigned right after it; the two fields are two names
     * for one instance.
     */
    protected P stepView;

    protected abstract Class<? extends P> getPresenterClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // newInstance needs a public no-argument constructor; a missing or inaccessible one
            // surfaces as an IllegalStateException from onCreateView.
            presenter = getPresenterClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        stepView = presenter;
        View view = presenter.create(getActivity(), inflater, container);
        setListeners();
        initData();
        return view;
    }

    /**
     * A subclass overriding setListeners or initData without calling super skips setupListeners or
     * updateView.
     */
    protected void setListeners() {
        setupListeners();
    }

    protected void setupListeners() {
    }

    protected void initData() {
        updateView();
    }

    protected void updateView() {
    }

    protected void showProgressDialog(int layoutId) {
        showProgressRes(layoutId);
    }

    protected void showProgressLayout(int layoutId) {
        showProgressRes(layoutId);
    }

    protected void dismissProgressDialog() {
        hideProgressRes();
    }

    protected void hideProgress() {
        hideProgressRes();
    }

    protected void showToast(int resId, int duration) {
        showCustomToastRes(resId, duration);
    }

    protected void showToastRes(int resId, int duration) {
        showCustomToastRes(resId, duration);
    }
}

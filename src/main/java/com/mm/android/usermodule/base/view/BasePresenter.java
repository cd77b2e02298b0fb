/*
 * create must run first: it records the activity and the inflated root that findView, getRootView
 * and getActivity return. It then triggers the view lookup through findViews, which forwards to
 * bindViews.
 */
package com.mm.android.usermodule.base.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view half of a user module page: it inflates its layout, looks its views up once
 * (findViews, also named bindViews) and is driven by its FragmentPresenter.
 */
public abstract class BasePresenter {
    private View rootView;
    private Activity activity;

    public abstract int getLayoutId();

    public View create(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        // attachToRoot is false, so the caller decides where the returned root goes; the container
        // only supplies the layout parameters.
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        return rootView;
    }

    /** Looks the page's views up; subclasses call super first. */
    public void findViews() {
        bindViews();
    }

    /** findViews under the name some pages use. */
    public void bindViews() {
    }

    public View findView(int id) {
        // Searches only under the inflated root; before create the root is null and this call
        // throws.
        return rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findView(id);
            // Ids with no view under the root are skipped silently rather than failing.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** setOnClickListener under the name some pages use. */
    public void setViewClickListener(View.OnClickListener listener, int... ids) {
        setOnClickListener(listener, ids);
    }
}

/*
 * Provides the base that presenters extend. It keeps the view in one WeakReference that is exposed
 * under three field names, and routes every alias for reading start-up data into
 * dispatchIntentData or dispatchBundleData. A subclass that overrides those two methods handles
 * every alias. Callers must treat a null from the reference as a view that is gone.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a presenter's late work does not keep a closed screen.
 */
public class BasePresenter<T extends MvpView> implements Presenter {

    /**
     * All three fields point to the same WeakReference object. Reassigning one field later does
     * not change the other two.
     */
    protected WeakReference<T> viewRef;
    /** The same reference under the name some presenters use. */
    protected WeakReference<T> view;
    /** And under the name the country and naming presenters use. */
    protected WeakReference<T> viewReference;

    /**
     * get() returns null once the view has been collected, so each use must check for null.
     */
    public BasePresenter(T view) {
        viewRef = new WeakReference<T>(view);
        this.view = viewRef;
        this.viewReference = viewRef;
    }

    /**
     * Does nothing by default. Every intent alias below ends here, so this is the one method to
     * override.
     */
    @Override
    public void dispatchIntentData(Intent intent) {
    }

    /**
     * Does nothing by default; loadFromBundle, parseBundle and restoreState all end here.
     */
    @Override
    public void dispatchBundleData(Bundle bundle) {
    }

    /** The country presenter's name for dispatchIntentData. */
    public void handleIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    /** The add-device presenters' name for dispatchIntentData. */
    public void initFromIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    /** The password presenter's name for dispatchIntentData. */
    public void loadFromIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    /** And for dispatchBundleData. */
    public void loadFromBundle(Bundle bundle) {
        dispatchBundleData(bundle);
    }

    /** The device settings presenter's name for dispatchIntentData. */
    public void parseIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    /** And for dispatchBundleData. */
    public void parseBundle(Bundle bundle) {
        dispatchBundleData(bundle);
    }

    /** The access control presenter's name for dispatchBundleData, with a saved state. */
    public void restoreState(Bundle savedState) {
        // On a first start the saved state may be null, and it is passed on as null.
        dispatchBundleData(savedState);
    }
}

/*
 * Holds the chosen authentication mode for a view. It reads the starting value from the intent and
 * forwards each change to a model.
 */
package com.mm.android.direct.more.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.more.contract.AuthModeContract;
import com.mm.android.direct.more.model.ChangeAuthModeModel;
import com.mm.android.direct.more.model.IChangeAuthModeModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class AuthModePresenter<T extends AuthModeContract.View2, F extends IChangeAuthModeModel> extends BasePresenter<T> implements AuthModeContract.Presenter {
    private int authMode;
    protected F model;

    public AuthModePresenter(T t) {
        super(t);
        initModel();
    }

    /**
     * Runs from the constructor after super(t), so viewRef is read only once the base constructor
     * has finished. Subclasses may override this to supply another model type F.
     */
    protected void initModel(){
        this.model = (F) new ChangeAuthModeModel(viewRef.get().getContext2());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // Falls back to 0 when the intent has no "auth_mode" extra.
        authMode = intent.getIntExtra("auth_mode", 0);
    }

    @Override
    public void dispatchBundleData(Bundle state) {

    }

    @Override
    public int getAuthMode() {
        // Returns the presenter's own copy; the model is only written here, never read.
        return authMode;
    }

    @Override
    public void setAuthMode(int authMode) {
        this.authMode = authMode;
        this.model.setAuthMode(authMode);
    }
}

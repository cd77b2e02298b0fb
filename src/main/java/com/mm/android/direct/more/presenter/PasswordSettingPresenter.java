/*
 * Passes the password, its level, its enabled flag and its length straight through to a model
 * built from the view's context. It encrypts passwords itself with Aes256Utiles rather than
 * through the model. The model is created in the constructor by initModel, so every getter and
 * setter relies on the view being attached at construction.
 */
package com.mm.android.direct.more.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.more.contract.PasswordSettingContract;
import com.mm.android.direct.more.model.IPasswordSettingModel;
import com.mm.android.direct.more.model.PasswordSettingModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.Aes256Utiles;

public class PasswordSettingPresenter<T extends PasswordSettingContract.View2, F extends IPasswordSettingModel> extends BasePresenter<T> implements PasswordSettingContract.IPresenter {
    protected F model;

    public PasswordSettingPresenter(T t) {
        super(t);
        initModel();

    }

    /**
     * Subclasses may override this to supply another model type F; the unchecked cast requires the
     * result to be an F.
     */
    protected void initModel() {
        this.model = (F) new PasswordSettingModel(viewRef.get().getContext2());

    }

    @Override
    public String getPassword() {
        return model.getPassword();
    }

    @Override
    public void setPassword(String password) {
        model.setPassword(password);
    }

    @Override
    public int getPasswordLevel() {
        return model.getPasswordLevel();
    }

    @Override
    public void setPasswordLevel(int level) {
        model.setPasswordLevel(level);
    }

    @Override
    public boolean isPasswordEnabled() {
        return model.isPasswordEnabled();
    }

    @Override
    public void setPasswordEnabled(boolean enabled) {
        model.setPasswordEnabled(enabled);
    }

    @Override
    public String encryptPassword(String password) {
        try {
            // Uses the same fixed key string on every call. Any exception is printed and turned
            // into a null result, so callers must handle null.
            return Aes256Utiles.encrypt("YOUR_AES_KEY", password);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public int getPasswordLength() {
        return model.getPasswordLength();
    }
}

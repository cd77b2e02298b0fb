/*
 * A single presenter call checks the old password and then saves the new one. The view shows
 * loading, an error given by resource or as text, and the saved result.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * Changing a device's video encryption password after checking the old one.
 */
public interface ModifyPasswordContract {

    interface ModifyPasswordView extends MvpView {
        Context getContext();

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showError(int stringId);

        void showError(String message);

        void onPasswordSaved();
    }

    interface ModifyPasswordPresenterApi extends Presenter {
        void checkOldPasswordAndModifyPassword(String oldPassword, String newPassword);
    }
}

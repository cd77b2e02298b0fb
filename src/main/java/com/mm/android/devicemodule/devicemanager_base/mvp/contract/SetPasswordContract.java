/*
 * One save call covers setting, changing and resetting, told apart by passwordType. The view shows
 * loading, an error, a refused password or the saved result.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * Setting, changing or resetting a device's video encryption password in the cloud.
 */
public interface SetPasswordContract {

    interface SetPasswordView extends MvpView {
        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showError(int stringId);

        /** The device refused the password it was asked to check. */
        void onPasswordWrong();

        void onPasswordSaved();
    }

    interface SetPasswordPresenterApi extends Presenter {
        /** passwordType is a DevManagerConstantHelper.PasswordType name. */
        void savePassword(String sn, String password, String passwordType, String accessToken);
    }
}

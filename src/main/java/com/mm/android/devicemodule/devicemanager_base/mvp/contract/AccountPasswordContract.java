/*
 * Sends a check code to the account's phone or mail, then verifies it and commits the new
 * password. The presenter requests the code first, then checks it and commits the password in a
 * single call. The view is told where the code goes, that it was sent and verified, and whether
 * the device took the password.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * Resetting a device's video encryption password with a check code sent to the account's phone
 * or mail.
 */
public interface AccountPasswordContract {

    interface AccountPasswordView extends MvpView {
        Context getContext();

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showError(int stringId);

        /**
         * A second form of showError that takes a message text as received, instead of a string
         * resource.
         */
        void showError(String message);

        /** action: "GetValidCodeToPhone" or "GetValidCodeToEmail". */
        void onValidCodeRequired(String action);

        void onValidCodeSent();

        void onValidCodeVerified(String accessToken);

        void onPasswordWrong();

        void onPasswordSaved();

        void onSaveFinished();
    }

    interface AccountPasswordPresenterApi extends Presenter {
        void requestValidCode();

        void checkValidCodeAndCommitPassword(String validCode, String password);
    }
}

/*
 * Base contract of the video encryption screen. The presenter reads its device from an Intent or a
 * Bundle, then drives switching, verifying, submitting, changing and resetting. The view answers
 * with state, page jumps, dialogs and toasts. VideoEncryptionContract maps these view calls onto a
 * screen's own method names.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * A device's video encryption password: turning it on and off, verifying, changing and resetting
 * it.
 */
public interface PasswordContract {

    interface View extends MvpView {
        void showEncryptState(boolean open);

        void gotoPasswordPage(Bundle bundle);

        void onVerifyResult(boolean valid, String accessToken);

        void showProgressDialog(int stringId, boolean cancelable);

        void cancelProgressDialog();

        boolean isViewActive();

        void showToastInfo(String text);

        void showToastRes(int stringId);

        void onModifyCancelled();

        /** "GetValidCodeToPhone" or "GetValidCodeToEmail". */
        void showGetValidCode(String action);

        void showErrorDialog(String message);

        void gotoResetPasswordPage(Bundle bundle);

        void gotoModifyPasswordPage(Bundle bundle);

        void setOperating(boolean operating);

        Context getContext();
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadFromIntent(Intent intent);

        void loadFromBundle(Bundle bundle);

        void requestSetPassword();

        void verifyEncryptPassword(String password);

        void cancelModify();

        void submitPassword(String accessToken);

        void modifyPassword();

        void forgetPassword();
    }
}

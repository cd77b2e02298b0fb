/*
 * Default methods rename each PasswordContract.View call to the screen's own method. A screen
 * therefore implements only the names declared here, plus the base calls left without a default.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.os.Bundle;

/**
 * The video encryption screen's names for PasswordContract: the screen's own calls, and the
 * presenter's calls handed on to them.
 */
public interface VideoEncryptionContract {

    interface VideoEncryptionView extends PasswordContract.View {
        void updateEncryptionSwitch(boolean isOpen);

        void goToSetPassword(Bundle bundle);

        void onVerifyPasswordResult(boolean isRight, String password);

        void showDialogError(String errMsg);

        void showPasswordDialog();

        void goToModifyPassword(Bundle bundle);

        void goToResetPassword(Bundle bundle);

        void onError(String errMsg);

        /**
         * Receives the flag of setOperating through the default below.
         */
        void setDialogShowing(boolean ishowing);

        void dismissPasswordDialog();

        @Override
        default void showEncryptState(boolean open) {
            updateEncryptionSwitch(open);
        }

        /**
         * Each default passes its argument through unchanged, so the screen gets the same Bundle
         * the presenter built.
         */
        @Override
        default void gotoPasswordPage(Bundle bundle) {
            goToSetPassword(bundle);
        }

        @Override
        default void onVerifyResult(boolean valid, String accessToken) {
            onVerifyPasswordResult(valid, accessToken);
        }

        /**
         * isActive is inherited from the view's base type; the presenter reaches it only through
         * isViewActive.
         */
        @Override
        default boolean isViewActive() {
            return isActive();
        }

        /** Turning encryption off asks for the password first. */
        @Override
        default void onModifyCancelled() {
            showPasswordDialog();
        }

        @Override
        default void showGetValidCode(String action) {
            onError(action);
        }

        @Override
        default void showErrorDialog(String message) {
            showDialogError(message);
        }

        @Override
        default void gotoResetPasswordPage(Bundle bundle) {
            goToResetPassword(bundle);
        }

        @Override
        default void gotoModifyPasswordPage(Bundle bundle) {
            goToModifyPassword(bundle);
        }

        @Override
        default void setOperating(boolean operating) {
            setDialogShowing(operating);
        }
    }

    /**
     * Adds no calls; the screen's presenter is a plain PasswordContract presenter under this name.
     */
    interface VideoEncryptionPresenterApi extends PasswordContract.Presenter {
    }
}

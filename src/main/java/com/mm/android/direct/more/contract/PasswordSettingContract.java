/*
 * Declares the password setting presenter, which reads and writes the password, its level, its
 * enabled flag and its length, and encrypts a password. The matching view adds nothing to MvpView.
 */
package com.mm.android.direct.more.contract;

public interface PasswordSettingContract {
    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        String getPassword();

        void setPassword (String password);

        int getPasswordLevel();

        void setPasswordLevel(int level);

        boolean isPasswordEnabled();

        void setPasswordEnabled(boolean enabled);

        String encryptPassword( String password);

        int getPasswordLength();
    }
    interface View2 extends com.mm.android.mobilecommon.mvp.MvpView {

    }

    /** The password setting screen's names for the same presenter and view. */
    interface IPresenter extends Presenter {
    }

    interface IView extends View2 {
    }
}

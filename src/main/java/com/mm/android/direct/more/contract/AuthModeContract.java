package com.mm.android.direct.more.contract;

/**
 * Contract for the auth mode screen. The mode is a plain int.
 */
public interface AuthModeContract {
    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        int getAuthMode();

        void setAuthMode(int authMode);
    }
    interface View2 extends com.mm.android.mobilecommon.mvp.MvpView {

    }
}

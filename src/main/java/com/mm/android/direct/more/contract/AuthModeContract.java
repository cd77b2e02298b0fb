package com.mm.android.direct.more.contract;

/**
 * Contract for the auth mode screen. The mode is a plain int.
 */
public interface AuthModeContract {
    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        int getAuthMode();

        void setAuthMode(int authMode);

        /** The screen's name for reading the starting mode from its intent. */
        default void parseIntent(android.content.Intent intent) {
            dispatchIntentData(intent);
        }
    }
    interface View2 extends com.mm.android.mobilecommon.mvp.MvpView {

    }
}

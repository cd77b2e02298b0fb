/*
 * Pairs a presenter that reads its start state from an Intent with a view. View only extends
 * AreaIndexView, and neither adds anything to MvpView.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

/** Picking the city whose time zone the device takes. */
public interface AreaIndexContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void initFromIntent(android.content.Intent intent);

        /** The city index the screen was opened with. */
        int getAreaIndex();
    }

    interface AreaIndexView extends MvpView {
    }

    interface View extends AreaIndexView {
    }
}

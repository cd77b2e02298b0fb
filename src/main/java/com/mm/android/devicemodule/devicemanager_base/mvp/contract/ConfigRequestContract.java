/*
 * Makes one request with no arguments; the view shows progress, then either a coded message or the
 * list of door station serials.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

import java.util.List;

/**
 * Asks the cloud which door stations a bell is linked to.
 */
public interface ConfigRequestContract {

    interface ConfigRequestViewContract extends MvpView {
        void showProgress(int stringId, boolean cancelable);

        void hideProgress();

        void showMessage(int stringId, int code);

        /** The serials of the linked door stations. */
        void showResultList(List<String> resultList);
    }

    interface ConfigRequestPresenterContract extends Presenter {
        /**
         * Takes no device, so the presenter must already hold the bell it asks about.
         */
        void requestConfig();
    }
}

/*
 * Declares the view calls the access control presenter makes, and the presenter type it is reached
 * through. AccessControlContract.View supplies defaults for most of these calls.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.db.Device;

import java.util.ArrayList;

/** An access control device's page: the door's state, its latest open records, remote opening. */
public interface DeviceAccessContract {

    interface DeviceAccessViewContract extends MvpView {
        void showDevice(Device device);

        void showNoDevice();

        void setShowSettings(boolean show);

        void showProgress(int stringId, boolean cancelable);

        void hideProgress();

        void showAccessInfo(Device device, int state, int holdInterval);

        void showAccessError(int code);

        void showLoading(boolean loading);

        /**
         * Takes a raw ArrayList; the page's default in AccessControlContract casts it to a typed
         * list of AccessControlOpenRecord.
         */
        void showOpenRecords(ArrayList records);

        void showError(int code);

        void showOpening();

        void hideOpening();

        void setAccessOpened(boolean opened);

        void showToast(int stringId);
    }

    /** The presenter's calls stand in AccessControlContract.Presenter, which the page names. */
    interface DeviceAccessPresenterContract extends AccessControlContract.Presenter {
    }
}

/*
 * Lists the bells linked to a door device and lets the user unlink chosen serials. The presenter
 * loads the list and unlinks the chosen ones. The view shows progress, messages with a code, and
 * the resulting serials.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bells linked to a door device: list them and unlink one.
 */
public interface AboutRingContract {

    interface View extends MvpView {
        void showProgress(int stringId, boolean cancelable);

        void hideProgress();

        void showMessage(int stringId, int code);

        /** Shows the serials of the linked bells. */
        void showSelectedList(List<String> aboutRingList);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        DeviceEntity getDevice();

        ArrayList<String> getAboutRingList();

        void loadAboutRingList();

        /** Unlinks the bells of these serials from the device. */
        void cancelAboutRing(List<String> selectedSNs);
    }
}

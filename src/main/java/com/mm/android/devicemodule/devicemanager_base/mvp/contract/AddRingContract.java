/*
 * Links bells to a door device and sets its chime. The presenter offers the account's unlinked
 * bells, saves the chosen serials as links, and holds the chosen chime as a list index. The view
 * shows progress, coded messages and toasts, and can close its page.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/**
 * Linking bells to a door device, and choosing its third-party chime.
 */
public interface AddRingContract {

    interface View extends MvpView {
        void showProgress(int stringId, boolean cancelable);

        void hideProgress();

        void showMessage(int stringId, int code);

        void showToast(int stringId);

        void closePage();
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The bells of the account that are not linked yet. */
        List<DeviceEntity> getDeviceList();

        void saveAboutRing(List<String> selectedRings);

        int getSelectedChimeIndex();

        void selectChime(int index);
    }
}

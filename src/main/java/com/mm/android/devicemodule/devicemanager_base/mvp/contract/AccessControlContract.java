package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.os.Bundle;

import com.mm.db.Device;

/** The access control page (AccessControlFragment) and its presenter, DeviceAccessPresenter. */
public interface AccessControlContract {

    interface View extends DeviceAccessContract.DeviceAccessViewContract {
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The device of the "device" argument, or the first stored access control device. */
        void restoreState(Bundle savedState);

        void queryAccess(Device device, boolean showWaitingDlg);

        void loadOpenRecords(Device device, int length, boolean showLoading);

        void openAccess(Device device);
    }
}

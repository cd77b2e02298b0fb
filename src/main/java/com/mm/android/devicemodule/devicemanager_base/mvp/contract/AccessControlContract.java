/*
 * Bridges two view interfaces. The presenter calls DeviceAccessViewContract, while the page
 * implements the shorter names declared here, and the default methods translate between them. A
 * page must still implement the inherited calls that have no default: showDevice, showNoDevice,
 * hideProgress and showError.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

/** The access control page (AccessControlFragment) and its presenter, DeviceAccessPresenter. */
public interface AccessControlContract {

    /** The page's own names; the presenter's calls reach them through the default methods. */
    interface View extends DeviceAccessContract.DeviceAccessViewContract {
        /**
         * Takes a typed list; the raw ArrayList overload below casts its argument and passes it on
         * to this method.
         */
        void showOpenRecords(List<AccessControlOpenRecord> records);

        void showRecordsError(int errorId);

        void showConnectFailed(int errorId);

        void setProgressVisible(boolean visible);

        void setTitleRightVisible(boolean visible);

        /** The door was opened (true) or the open failed (false). */
        void scheduleStatusRefresh(boolean isOn);

        void onDoorStatusChanged(Device device, int status, int delay);

        void showToastRes(int stringId);

        @Override
        default void showProgress(int stringId, boolean cancelable) {
            showProgressRes(stringId, cancelable);
        }

        /**
         * state and holdInterval arrive on the page side renamed to status and delay.
         */
        @Override
        default void showAccessInfo(Device device, int state, int holdInterval) {
            onDoorStatusChanged(device, state, holdInterval);
        }

        @Override
        default void showAccessError(int code) {
            showConnectFailed(code);
        }

        @Override
        default void showLoading(boolean loading) {
            setProgressVisible(loading);
        }

        /**
         * The cast to List makes the call pick the List overload; passing the raw ArrayList would
         * resolve back to this method and recurse forever. The cast checks no elements, so a list
         * holding other types fails only where the page reads a record.
         */
        @Override
        @SuppressWarnings("unchecked")
        default void showOpenRecords(ArrayList records) {
            showOpenRecords((List<AccessControlOpenRecord>) records);
        }

        @Override
        default void setShowSettings(boolean show) {
            setTitleRightVisible(show);
        }

        /**
         * showOpening, hideOpening and showLoading all drive one progress indicator, so whichever
         * call comes last decides whether it shows.
         */
        @Override
        default void showOpening() {
            setProgressVisible(true);
        }

        @Override
        default void hideOpening() {
            setProgressVisible(false);
        }

        /**
         * Success and failure both go to scheduleStatusRefresh; the page tells them apart by the
         * flag.
         */
        @Override
        default void setAccessOpened(boolean opened) {
            scheduleStatusRefresh(opened);
        }

        @Override
        default void showToast(int stringId) {
            showToastRes(stringId);
        }
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The device of the "device" argument, or the first stored access control device. */
        void restoreState(Bundle savedState);

        void queryAccess(Device device, boolean showWaitingDlg);

        void loadOpenRecords(Device device, int length, boolean showLoading);

        void openAccess(Device device);
    }
}

/*
 * Pairs the device-detail presenter with its view. The presenter reads the entered values from the
 * view through its String getters and drives the view through visibility setters, state codes and
 * navigation. That navigation leads to previews, the device list or time zone set-up. The view
 * passes activity results to the presenter through onActivityResult, with the same arguments an
 * Activity receives.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.mobilecommon.mvp.MvpView;

/** The device detail step of adding a device: its details are checked, the device logged in and saved. */
public interface DeviceAddContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void initDeviceInfo();

        /** Shows the details; autoAdd saves the device at once. */
        void updateDeviceInfo(boolean autoAdd);

        void loadRoomNum();

        String getRoomNum();

        void saveDevice();

        void handleBack();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface DeviceAddView extends MvpView {
        void setRegisterModeEnabled(boolean enable);

        void showRegisterMode(int mode);

        /** type 0: serial number, 1: address and port, 2: address only. */
        void showDeviceIdentity(int type, String id);

        void showUserInfo(String userName, String password);

        void setRoomNumRowVisibility(int visibility);

        void showRoomNum(boolean show);

        /** 2: loading, 1: loaded, -1: failed. */
        void setRoomNumLoadingState(int loadState);

        void setUsernameRowVisibility(int visibility);

        void setCheckReasonVisibility(int visibility);

        void hideDeviceRows(boolean remotefromId);

        /**
         * The getters return raw text, so any parsing, such as of the port, is left to the
         * presenter.
         */
        String getSn();

        String getAddress();

        String getPort();

        String getUsername();

        String getPassword();

        String getDeviceName();

        String getRoomNum();

        void goLocalPreview(Bundle bundle);

        void goCloudPreview(Bundle bundle);

        void goDoorLocalPreview(Bundle bundle);

        void goDoorCloudPreview(Bundle bundle);

        void goAlarmbox(Bundle bundle);

        void goDoorAccessPreview(Bundle bundle);

        void goDeviceList();

        /**
         * Takes the saved DeviceEntity rather than a Bundle, unlike the preview navigations.
         */
        void goTimeZoneConfig(DeviceEntity deviceEntity);

        void showErrorDialog(int errorCode, int loginFailCount);

        /** 1: leave for the device list after asking, 2: leave at once, else back one step. */
        void handleExit(int action);

        void showToastMessage(int stringId);

        /** 0: only by P2P, 1: only with an account, 2: a type that needs an account. */
        void showLoginDialog(int reason);

        /**
         * Stays up until hideProgressDialog is called.
         */
        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();
    }
}

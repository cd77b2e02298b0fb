/*
 * Pairs a presenter that reads the found device from a Bundle and initializes it with a view that
 * supplies the password and contact, shows errors and progress, and moves on.
 */
package com.mm.android.deviceaddbase.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;

/** Initializing a device found on the network: its admin password, checked by the device's rules, and a contact. */
public interface PwdContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The step's arguments: the device found ("devicNetInfo"). */
        void dispatchIntentData(Bundle arguments);

        void initDevice(String password, String contact);

        /** Ends a network configuration started from elsewhere (add mode 104). */
        void finishConfig();
    }

    interface IView extends MvpView {
        String getPassword();

        String getContact();

        /** 1: the contact is an e-mail address, else a phone number. */
        void setContactInputType(int bindCodeType);

        /**
         * Gets the error as text, not as a string resource id.
         */
        void showError(String pwdError);

        /** The device is initialized and goes to cloud access. */
        void isUiReady();

        /** The device is initialized: the flow goes on to add it. */
        void registerIntentReceiver();

        /**
         * Stays up until hideProgressDialog is called.
         */
        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();
    }
}

/*
 * Pairs a presenter that takes the card text from a Bundle and acts on confirm with a view that
 * supplies the password, closes the page or shows a toast from a string resource.
 */
package com.mm.android.deviceaddbase.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;

/** Importing the devices of a device card (a QR code) that is locked with a password. */
public interface ImportQRCodeDePwdContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The card's text: "resultString". */
        void handleArguments(Bundle arguments);

        /** Opens the card with the password entered and imports its devices. */
        void confirm();
    }

    interface View extends MvpView {
        String getPassword();

        void closePage();

        void showToastInfo(int stringId);
    }
}

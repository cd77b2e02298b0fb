/*
 * Pairs a presenter driven through start, resume, pause, cancel and destroy with a view that
 * exposes its loading image and shows either an error or the result.
 */
package com.mm.android.deviceaddbase.contract;

import android.os.Bundle;
import android.widget.ImageView;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The second smart config step: the Wi-Fi is sent to the device until it shows up on the network. */
public interface Step2Contract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The Wi-Fi to send: "ssid" and "ssidPassword". */
        void start(Bundle arguments);

        /** Sends again and looks for the device. */
        void retry();

        /**
         * The flag tells the presenter whether sending was under way.
         */
        void resume(boolean sending);

        void pause();

        void cancel();

        void destroy();
    }

    interface View extends MvpView {
        ImageView getLoadingImage();

        void showErrorLayout();

        /** The device is on the network. */
        void navigateToResult();

        void stopCountDown();
    }
}

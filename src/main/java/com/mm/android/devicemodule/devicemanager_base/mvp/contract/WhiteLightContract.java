/*
 * The presenter takes its camera from an Intent or a Bundle, then queries and sets the light and
 * its gear. Each outcome has its own view call, success or failure, so the view needs no result
 * codes.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.db.Device;

/**
 * A camera's white light: switched on or off, and its brightness gear.
 */
public interface WhiteLightContract {

    interface View extends MvpView {
        void showProgressDialog(int stringId, boolean cancelable);

        void cancelProgressDialog();

        void showWhiteLightState(boolean on);

        void showBrightnessGear(int gear);

        void onQueryWhiteLightFailed();

        void onQueryGearFailed();

        void onSetWhiteLightSuccess();

        /**
         * Only setting the light has success and failure calls; a gear change has no report here.
         */
        void onSetWhiteLightFailed();
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** Takes the camera from the "device" extra. */
        void loadFromIntent(Intent intent);

        void loadFromBundle(Bundle bundle);

        Device getDevice();

        int getGear();

        void queryWhiteLight();

        void queryBrightnessGear();

        void setWhiteLight(boolean on);

        void setGear(int gear);
    }
}

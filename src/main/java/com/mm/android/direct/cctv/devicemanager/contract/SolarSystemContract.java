/*
 * Pairs the rename screen's presenter and view. The presenter takes the component from the intent
 * and saves a new name, and the view receives the result code that SolarSystemSettingModel
 * produces.
 */
package com.mm.android.direct.cctv.devicemanager.contract;

import android.content.Intent;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * Renaming one solar component of a device.
 */
public interface SolarSystemContract {

    interface SolarSystemSettingViewContract extends MvpView {
        /** 3149880 saved, 3149881 the name is taken, anything else failed. */
        void onSaveResult(int result);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** Takes the component from the "solar_item" extra. */
        void handleIntent(Intent intent);

        SolarSystemItem getSolarItem();

        /**
         * With SolarSystemSettingModel, a null or empty name gives 3149882, and a name the item
         * rejects gives 3149881.
         */
        void rename(String name);
    }
}

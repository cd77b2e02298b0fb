/*
 * Pairs a presenter that restores a cached device and gives its name with a view that shows
 * failure reasons for a device type string.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The reasons shown when adding a device failed, by the kind of device being added. */
public interface CacheContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void restoreCachedDevice();

        /** The type of the device being added. */
        String getCachedDeviceName();
    }

    interface CacheView extends MvpView {
        void showAbnormalReasons(String dlType);

        /** The presenter's name for showAbnormalReasons. */
        default void showCachedDevice(String dlType) {
            // Because the argument is passed on unchanged, a view needs to implement only
            // showAbnormalReasons.
            showAbnormalReasons(dlType);
        }
    }
}

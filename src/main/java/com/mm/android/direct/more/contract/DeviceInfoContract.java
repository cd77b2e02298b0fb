/*
 * Pairs a presenter that saves a device's name and password with a view that declares nothing
 * beyond MvpView.
 */
package com.mm.android.direct.more.contract;

import com.mm.buss.commonmodule.device.listener.DeviceResetListener;

public interface DeviceInfoContract {
    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /**
         * The outcome comes back through the given listener, not through a return value.
         */
        void saveDeviceInfo(DeviceResetListener listener, String deviceName, String pwd);
    }
    interface View2 extends com.mm.android.mobilecommon.mvp.MvpView {

    }
}

/*
 * Pairs a view that adds nothing to MvpView with a presenter that hands over the device channels
 * the list is built from.
 */
package com.mm.android.direct.cloud.storage.contract;

import com.mm.android.direct.cloud.storage.bean.DeviceChannels;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/** The record list screen: the cloud devices and channels whose records it lists. */
public interface RecordListContract {
    interface View extends MvpView {
    }

    interface Presenter {
        List<DeviceChannels> getDeviceChannelList();
    }
}

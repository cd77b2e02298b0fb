/*
 * Starts a NetSDK search and compares each answer's serial number with the one in the add info.
 * The first match sets a volatile flag, so later callbacks on the SDK thread return early. It also
 * posts to the main looper, which stops the search and sends the view to the device's
 * initialization or to the next step.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.contract.SmartConfigContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.CommonUtils2;

/**
 * Looks for the device that joined the Wi-Fi (the serial number of the add info) on the network:
 * one not initialized yet (init status 1) goes to its initialization, another is added.
 */
public class SmartConfigStep3Presenter<T extends SmartConfigContract.View2> extends BasePresenter<T> implements SmartConfigContract.Presenter, CB_fSearchDevicesCB {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long searchHandle;
    /**
     * Written on the SDK callback thread and read by later callbacks; start resets it for a new
     * search.
     */
    private volatile boolean found;

    public SmartConfigStep3Presenter(T view) {
        super(view);
    }

    @Override
    public void start() {
        found = false;
        searchHandle = INetSDK.StartSearchDevices(this);
    }

    @Override
    public void invoke(final DEVICE_NET_INFO_EX deviceInfo) {
        String sn = DeviceAddManager.getAddDeviceInfo().getSn();
        // With no serial number in the add info nothing can match, so every answer is ignored.
        if (found || sn == null || !sn.equals(CommonUtils2.decodeCString(deviceInfo.szSerialNo))) {
            return;
        }
        found = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The search ends as soon as the device is found.
                stopConfig();
                T view = viewRef.get();
                if (view == null || !view.isActive()) {
                    return;
                }
                view.dismissAlertDialog();
                if (DeviceSearchInfo.needsPassword(deviceInfo)) {
                    view.showDeviceNetInfo(deviceInfo);
                } else {
                    view.isUiReady();
                }
            }
        });
    }

    @Override
    public void stopConfig() {
        // Zero means no search runs, so a second call does nothing.
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }
}

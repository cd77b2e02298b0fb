/*
 * Runs one smart config try. retry starts the SmartConfigSender with the saved SSID, password and
 * the device's serial number, then posts this object so that run reopens a device search on the
 * main thread every 5 seconds. The SDK reports each device it finds through invoke. The first one
 * whose serial matches sets found and, on the main thread, cancels everything and sends the view
 * to the result. start must run before retry so that the serial and the Wi-Fi are set; pause,
 * resume and destroy follow the screen.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddbase.contract.Step2Contract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.lc.smartConfig.SmartConfigSender;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.CommonUtils2;

/**
 * Sends the Wi-Fi to the device being added (by the serial number of the add info) and searches
 * the network for it every 5 seconds, as the older smart config screen does; when it shows up the
 * step goes on. The view's count down ends a try that takes too long.
 */
public class Step2Presenter<T extends Step2Contract.View> extends BasePresenter<T> implements Step2Contract.Presenter, CB_fSearchDevicesCB, Runnable {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SmartConfigSender sender = new SmartConfigSender();
    private String ssid;
    private String ssidPassword;
    private String deviceSn;
    private long searchHandle;
    /**
     * Set in invoke, whose follow-up work is posted to the main thread, and reset in retry;
     * volatile makes each write visible across threads.
     */
    private volatile boolean found;
    private boolean sending;

    public Step2Presenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start(Bundle arguments) {
        ssid = arguments.getString("ssid");
        ssidPassword = arguments.getString("ssidPassword");
        deviceSn = DeviceAddManager.getAddDeviceInfo().getSn();
    }

    @Override
    public void retry() {
        // Cancelling first stops any sender and search still running, so two tries never overlap.
        cancel();
        found = false;
        sending = true;
        sender.start(ssid, ssidPassword, "", deviceSn, context, handler);
        handler.post(this);
    }

    /** Searches again every 5 seconds while sending. */
    @Override
    public void run() {
        // Each pass closes the previous search before opening the next. At 0 s the first search
        // opens; at 5 s it is closed and a new one opens, and so on until cancel removes the
        // callback.
        stopSearch();
        searchHandle = INetSDK.StartSearchDevices(this);
        handler.postDelayed(this, 5000);
    }

    private void stopSearch() {
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX deviceInfo) {
        // Reports that arrive after the match, devices with another serial, and a missing serial
        // are all ignored.
        if (found || deviceSn == null || !deviceSn.equals(CommonUtils2.decodeCString(deviceInfo.szSerialNo))) {
            return;
        }
        found = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                T view = viewRef.get();
                if (view != null && view.isActive()) {
                    view.stopCountDown();
                    view.navigateToResult();
                }
            }
        });
    }

    @Override
    public void resume(boolean sending) {
        // Restarts only when the view was sending, pause has cleared sending, and no device was
        // found; once a device is found, resume never restarts.
        if (sending && !this.sending && !found) {
            retry();
        }
    }

    @Override
    public void pause() {
        cancel();
    }

    @Override
    public void cancel() {
        sending = false;
        sender.stop();
        handler.removeCallbacks(this);
        stopSearch();
    }

    @Override
    public void destroy() {
        cancel();
        // Also drops a posted found-device runnable, so the view is not navigated after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * confirm runs save on a worker thread because save blocks on a device search of up to five
 * seconds, a login, and a config call that waits up to 5000 ms. The outcome comes back on the main
 * thread, where a failure is toasted and the set-up is finished either way. save finds the device
 * by the MAC taken from the arguments, logs in with the stored user name and password, writes the
 * JSON and logs out. cancel finishes without saving, and finishConfig clears the shared add info.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.CloudAccessContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.logic.utility.CommonUtils2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sets the cloud access of the device just initialized (found on the network by its MAC, signed in
 * to with the user and password it was given): its "CloudAccess" config, P2P and cloud update on
 * or off. Then the device is added.
 */
public class CloudAccessPresenter<T extends CloudAccessContract.IView> extends BasePresenter<T> implements CloudAccessContract.Presenter {
    static final String CONFIG = "CloudAccess";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by dispatchIntentData; while it is null no device matches, so save waits out the search
     * and fails.
     */
    private String mac;

    public CloudAccessPresenter(T view, Context context) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Bundle arguments) {
        mac = arguments == null ? null : (String) arguments.getSerializable("mac");
    }

    @Override
    public void confirm(final boolean cloudAccess, final boolean cloudUpdate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: access on and update off give {"P2P":true,"AutoUpdate":false}.
                final boolean saved = save("{\"P2P\":" + cloudAccess + ",\"AutoUpdate\":" + cloudUpdate + "}");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T view = viewRef.get();
                        if (view == null || !view.isActive()) {
                            return;
                        }
                        if (!saved) {
                            view.showToastInfo(R.string.emap_save_failed);
                        }
                        view.onSetupFinished();
                    }
                });
            }
        }).start();
    }

    private boolean save(String config) {
        final DEVICE_NET_INFO_EX[] found = new DEVICE_NET_INFO_EX[1];
        // The latch is released by the first answer whose MAC matches, ignoring case; the wait
        // ends then or after five seconds.
        final CountDownLatch answered = new CountDownLatch(1);
        long search = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {
            @Override
            public void invoke(DEVICE_NET_INFO_EX deviceInfo) {
                if (mac != null && mac.equalsIgnoreCase(CommonUtils2.decodeCString(deviceInfo.szMac))) {
                    found[0] = deviceInfo;
                    answered.countDown();
                }
            }
        });
        try {
            answered.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and whatever was found so far is used.
            Thread.currentThread().interrupt();
        }
        INetSDK.StopSearchDevices(search);
        if (found[0] == null) {
            return false;
        }
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        put(CommonUtils2.decodeCString(found[0].szIP), in.szIP);
        in.nPort = found[0].nPort;
        // A null user name falls back to admin, and a null password leaves its field untouched.
        put(info.getUserName() == null ? "admin" : info.getUserName(), in.szUserName);
        put(info.getPwd(), in.szPassword);
        long handle = INetSDK.LoginWithHighLevelSecurity(in, new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY());
        if (handle == 0) {
            return false;
        }
        try {
            char[] buffer = config.toCharArray();
            // The config goes as chars with its length, and the SDK call's result is save's
            // result.
            return INetSDK.SetNewDevConfig(handle, CONFIG, -1, buffer, buffer.length, Integer.valueOf(0), Integer.valueOf(0), 5000);
        } finally {
            // Logout runs in finally so the session is released even when the config call throws.
            INetSDK.Logout(handle);
        }
    }

    private static void put(String text, char[] to) {
        if (text != null) {
            // At most length minus one chars are copied, leaving the last slot for a terminating
            // zero: a 40-char text in a 32-char field keeps its first 31, and null leaves the
            // field unchanged.
            text.getChars(0, Math.min(text.length(), to.length - 1), to, 0);
        }
    }

    @Override
    public void cancel() {
        viewRef.get().onSetupFinished();
    }

    @Override
    public void finishConfig() {
        DeviceAddManager.resetAddDeviceInfo();
    }
}

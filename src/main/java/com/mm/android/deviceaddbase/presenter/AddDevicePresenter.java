package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.AddDeviceContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;

/**
 * Checks a serial number entered (as the older entry screen does: not empty, 8 characters at
 * least), then asks whether the device answers through P2P: one that does is added at once, any
 * other goes to the set-up its kind needs (its kind first when it is not known).
 */
public class AddDevicePresenter<T extends AddDeviceContract.View> extends BasePresenter<T> implements AddDeviceContract.Presenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean checking;

    public AddDevicePresenter(T view, Context context) {
        super(view);
    }

    @Override
    public boolean checkAddState() {
        return checking;
    }

    @Override
    public void handleInputSn(final String sn, Context context) {
        if (sn.isEmpty()) {
            viewRef.get().showToastInfo(R.string.dev_msg_sn_null);
            return;
        }
        if (sn.length() < 8) {
            viewRef.get().showToastInfo(R.string.device_sn_not_exist);
            return;
        }
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        if (!sn.equals(info.getSn())) {
            info.setInputSN(true);
        }
        info.setSn(sn);
        info.setAddMode(DeviceAddManager.P2P_MODE);
        checking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean online = LoginSAASModule.instance().isDeviceOnline(sn) == 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checking = false;
                        T view = viewRef.get();
                        if (view != null && view.isActive()) {
                            goOn(view, sn, online);
                        }
                    }
                });
            }
        }).start();
    }

    private void goOn(T view, String sn, boolean online) {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        String type = info.getDeviceType();
        if (online) {
            view.goDeviceInfoPage(sn);
        } else if (TextUtils.isEmpty(type)) {
            view.goDeviceTypePage();
        } else if (info.getDeviceMode() == DeviceAddManager.DEVICE_MODE_12) {
            // the kinds that open their own hotspot to be set up
            view.goApConfigPage();
        } else if (type.contains(DeviceAddManager.WIRELESS_CAMERA)) {
            view.goWifiConfigPage();
        } else {
            view.goWiredConfigPage();
        }
    }
}

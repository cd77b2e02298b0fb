/*
 * Saves a device's name and password through a model, showing a wait message on the view first.
 */
package com.mm.android.direct.more.presenter;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.contract.DeviceInfoContract;
import com.mm.android.direct.more.model.DeviceInfoModel;
import com.mm.android.direct.more.model.IDeviceInfoModel;
import com.mm.buss.commonmodule.device.listener.DeviceResetListener;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class DeviceInfoPresenter <T extends DeviceInfoContract.View2, F extends IDeviceInfoModel> extends BasePresenter<T> implements DeviceInfoContract.Presenter {
    protected F model;

    public DeviceInfoPresenter(T t) {
        super(t);
        initModel();
    }

    /**
     * Called from the constructor. Subclasses override this to supply another model type F, and
     * the result must accept the unchecked cast.
     */
    protected void initModel() {
        this.model = (F)new DeviceInfoModel();
    }

    @Override
    public void saveDeviceInfo(DeviceResetListener listener, String deviceName, String pwd) {
        // The progress message is shown before the model call, and nothing in this presenter hides
        // it; the given listener receives the result.
        viewRef.get().showProgressRes(R.string.common_msg_wait, false);
        model.saveDeviceInfo(listener, deviceName, pwd);
    }
}

/*
 * Lists the device kinds and routes the one chosen: selectDeviceType stores it in the shared add
 * info, then picks one view action from the kind, the serial number and the device mode.
 */
package com.mm.android.deviceaddbase.presenter;

import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddbase.contract.AddDeviceTypeSelectContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.Arrays;

/** Keeps the kind chosen in the add info and sends the user to the set-up that kind needs. */
public class AddDeviceTypeSelectPresenter<T extends AddDeviceTypeSelectContract.View> extends BasePresenter<T> implements AddDeviceTypeSelectContract.Presenter {

    public AddDeviceTypeSelectPresenter(T view) {
        super(view);
    }

    @Override
    public void loadDeviceTypes() {
        viewRef.get().showDeviceTypes(Arrays.asList(DeviceAddManager.DEVICE_TYPE_IPC, DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA,
                DeviceAddManager.DEVICE_TYPE_DOORBELL, DeviceAddManager.DEVICE_TYPE_DVR_NVR, DeviceAddManager.DEVICE_TYPE_ENC,
                DeviceAddManager.DEVICE_TYPE_GATEWAY, DeviceAddManager.DEVICE_TYPE_3G));
        // the hotspot kinds need the serial number that adding by kind alone lacks
        viewRef.get().setTypeViewsVisibility(getEntryType() == 101 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getEntryType() {
        return DeviceAddManager.getAddDeviceInfo().getAddWay();
    }

    @Override
    public void selectDeviceType(String type) {
        DeviceAddManager.getAddDeviceInfo().setDeviceType(type);
        T view = viewRef.get();
        // The tests run in order and the first match wins: gateway or 3G, then the recorder and
        // encoder kinds, then the serial-number check. So a consumer camera with no serial number
        // goes to the input page, and one with a number goes to the Wi-Fi set-up.
        if (type.equals(DeviceAddManager.DEVICE_TYPE_GATEWAY) || type.equals(DeviceAddManager.DEVICE_TYPE_3G)) {
            view.unregisterIntentReceiver();
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_DVR_NVR) || type.equals(DeviceAddManager.DEVICE_TYPE_ENC)
                || type.equals(DeviceAddManager.DEVICE_TYPE_ENCODER)) {
            view.showAddModeDialog();
        } else if (TextUtils.isEmpty(DeviceAddManager.getAddDeviceInfo().getSn()) && (type.equals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA)
                || DeviceAddManager.getAddDeviceInfo().getDeviceMode() == DeviceAddManager.DEVICE_MODE_12)) {
            // a Wi-Fi or hotspot set-up looks for the device by its serial number: it is asked first
            view.goInputSnPage();
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA)) {
            view.showWifiConfigPage();
        } else if (DeviceAddManager.getAddDeviceInfo().getDeviceMode() == DeviceAddManager.DEVICE_MODE_12) {
            // DEVICE_MODE_12 comes from the add info, not from the kind chosen, so any kind that
            // reaches here with a serial number already known goes to isUiReady.
            view.isUiReady();
        } else {
            // Every remaining kind ends here, for example IPC or doorbell when the mode isn't
            // DEVICE_MODE_12.
            view.registerIntentReceiver();
        }
    }
}
